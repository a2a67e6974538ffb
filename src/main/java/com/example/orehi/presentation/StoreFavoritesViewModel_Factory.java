/*
 * Builds StoreFavoritesViewModel objects for Dagger. create stores the two providers, and each get
 * call pulls an API and an auth repository from them and passes both to newInstance, which calls
 * the constructor.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;
import com.example.orehi.retrofit.StoreFavoritesApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreFavoritesViewModel_Factory implements Factory<StoreFavoritesViewModel> {
  private final Provider<StoreFavoritesApi> apiProvider;

  private final Provider<StoreAuthRepository> authProvider;

  private StoreFavoritesViewModel_Factory(Provider<StoreFavoritesApi> apiProvider,
      Provider<StoreAuthRepository> authProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
  }

  @Override
  public StoreFavoritesViewModel get() {
    // The providers are asked again on every call, so each get returns a new view model.
    return newInstance(apiProvider.get(), authProvider.get());
  }

  public static StoreFavoritesViewModel_Factory create(Provider<StoreFavoritesApi> apiProvider,
      Provider<StoreAuthRepository> authProvider) {
    return new StoreFavoritesViewModel_Factory(apiProvider, authProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without providers.
   */
  public static StoreFavoritesViewModel newInstance(StoreFavoritesApi api,
      StoreAuthRepository auth) {
    return new StoreFavoritesViewModel(api, auth);
  }
}
