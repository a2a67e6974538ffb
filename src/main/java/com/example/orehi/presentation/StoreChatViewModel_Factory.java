/*
 * Builds StoreChatViewModel instances for Dagger from three providers: a StoreChatApi, a
 * SessionStore and a StoreAuthRepository. create captures them, and each get resolves all three
 * and passes them to newInstance.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;
import com.example.orehi.retrofit.SessionStore;
import com.example.orehi.retrofit.StoreChatApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreChatViewModel_Factory implements Factory<StoreChatViewModel> {
  private final Provider<StoreChatApi> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<StoreAuthRepository> authProvider;

  private StoreChatViewModel_Factory(Provider<StoreChatApi> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<StoreAuthRepository> authProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.authProvider = authProvider;
  }

  @Override
  public StoreChatViewModel get() {
    // Resolution order is api, session, then auth repository. This matches the constructor's
    // parameter order, so swapping arguments in the call would wire the wrong dependency only if
    // the types matched, which they do not.
    return newInstance(apiProvider.get(), sessionProvider.get(), authProvider.get());
  }

  public static StoreChatViewModel_Factory create(Provider<StoreChatApi> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<StoreAuthRepository> authProvider) {
    return new StoreChatViewModel_Factory(apiProvider, sessionProvider, authProvider);
  }

  /**
   * Takes session before authRepository. StoreCheckoutViewModel_Factory uses the opposite order,
   * so do not copy call sites between the two.
   */
  public static StoreChatViewModel newInstance(StoreChatApi api, SessionStore session,
      StoreAuthRepository authRepository) {
    return new StoreChatViewModel(api, session, authRepository);
  }
}
