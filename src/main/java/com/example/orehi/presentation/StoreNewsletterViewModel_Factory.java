/*
 * Builds StoreNewsletterViewModel objects. create wraps the API provider, and each get call
 * fetches the API from it and hands it to newInstance, which runs the constructor.
 */
package com.example.orehi.presentation;

import com.example.orehi.retrofit.StoreNewsletterApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreNewsletterViewModel_Factory implements Factory<StoreNewsletterViewModel> {
  private final Provider<StoreNewsletterApi> apiProvider;

  private StoreNewsletterViewModel_Factory(Provider<StoreNewsletterApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StoreNewsletterViewModel get() {
    // Nothing is cached here, so every call yields a new view model.
    return newInstance(apiProvider.get());
  }

  public static StoreNewsletterViewModel_Factory create(Provider<StoreNewsletterApi> apiProvider) {
    return new StoreNewsletterViewModel_Factory(apiProvider);
  }

  public static StoreNewsletterViewModel newInstance(StoreNewsletterApi api) {
    return new StoreNewsletterViewModel(api);
  }
}
