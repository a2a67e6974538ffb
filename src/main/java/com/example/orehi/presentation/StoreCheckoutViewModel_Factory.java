/*
 * Builds StoreCheckoutViewModel instances for Dagger from three providers: a StoreCheckoutApi, a
 * StoreAuthRepository and a SessionStore. create captures them, and each get resolves all three
 * and passes them to newInstance.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;
import com.example.orehi.retrofit.SessionStore;
import com.example.orehi.retrofit.StoreCheckoutApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreCheckoutViewModel_Factory implements Factory<StoreCheckoutViewModel> {
  private final Provider<StoreCheckoutApi> apiProvider;

  private final Provider<StoreAuthRepository> authProvider;

  private final Provider<SessionStore> sessionProvider;

  private StoreCheckoutViewModel_Factory(Provider<StoreCheckoutApi> apiProvider,
      Provider<StoreAuthRepository> authProvider, Provider<SessionStore> sessionProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StoreCheckoutViewModel get() {
    // Resolution order is api, auth, then session, following the constructor's parameter order.
    // Each call fetches fresh values from the providers.
    return newInstance(apiProvider.get(), authProvider.get(), sessionProvider.get());
  }

  public static StoreCheckoutViewModel_Factory create(Provider<StoreCheckoutApi> apiProvider,
      Provider<StoreAuthRepository> authProvider, Provider<SessionStore> sessionProvider) {
    return new StoreCheckoutViewModel_Factory(apiProvider, authProvider, sessionProvider);
  }

  /**
   * Takes auth before session, the reverse of StoreChatViewModel_Factory's newInstance. Keep
   * argument order aligned with StoreCheckoutViewModel's constructor when editing either one.
   */
  public static StoreCheckoutViewModel newInstance(StoreCheckoutApi api,
      StoreAuthRepository auth, SessionStore session) {
    return new StoreCheckoutViewModel(api, auth, session);
  }
}
