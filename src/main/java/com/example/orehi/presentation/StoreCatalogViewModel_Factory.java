/*
 * Builds StoreCatalogViewModel instances for Dagger. create stores a StoreCatalogApi provider, and
 * each get resolves it and passes the api to newInstance.
 */
package com.example.orehi.presentation;

import com.example.orehi.retrofit.StoreCatalogApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreCatalogViewModel_Factory implements Factory<StoreCatalogViewModel> {
  private final Provider<StoreCatalogApi> apiProvider;

  private StoreCatalogViewModel_Factory(Provider<StoreCatalogApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StoreCatalogViewModel get() {
    // The provider is queried on every call rather than once here, so each view model gets the api
    // current at creation.
    return newInstance(apiProvider.get());
  }

  public static StoreCatalogViewModel_Factory create(Provider<StoreCatalogApi> apiProvider) {
    return new StoreCatalogViewModel_Factory(apiProvider);
  }

  public static StoreCatalogViewModel newInstance(StoreCatalogApi api) {
    return new StoreCatalogViewModel(api);
  }
}
