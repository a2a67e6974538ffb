/*
 * Builds StoreCartViewModel instances for Dagger from two providers, a StoreCartApi and a
 * StoreAuthRepository. create captures both, and each get resolves them and passes the results to
 * newInstance.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;
import com.example.orehi.retrofit.StoreCartApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreCartViewModel_Factory implements Factory<StoreCartViewModel> {
  private final Provider<StoreCartApi> apiProvider;

  private final Provider<StoreAuthRepository> authProvider;

  private StoreCartViewModel_Factory(Provider<StoreCartApi> apiProvider,
      Provider<StoreAuthRepository> authProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
  }

  @Override
  public StoreCartViewModel get() {
    // Both providers are resolved on every call, api first and then auth, which matches the
    // constructor's parameter order.
    return newInstance(apiProvider.get(), authProvider.get());
  }

  public static StoreCartViewModel_Factory create(Provider<StoreCartApi> apiProvider,
      Provider<StoreAuthRepository> authProvider) {
    return new StoreCartViewModel_Factory(apiProvider, authProvider);
  }

  /**
   * Direct construction path, usable without providers, for example when a caller already holds
   * both dependencies.
   */
  public static StoreCartViewModel newInstance(StoreCartApi api, StoreAuthRepository auth) {
    return new StoreCartViewModel(api, auth);
  }
}
