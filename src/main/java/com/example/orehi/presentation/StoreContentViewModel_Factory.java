/*
 * Builds StoreContentViewModel instances for Dagger. Unlike the other view model factories, it
 * injects a whole Retrofit instance, which get resolves from its provider and passes to
 * newInstance.
 */
package com.example.orehi.presentation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class StoreContentViewModel_Factory implements Factory<StoreContentViewModel> {
  private final Provider<Retrofit> retrofitProvider;

  private StoreContentViewModel_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreContentViewModel get() {
    // The Retrofit object comes from the provider on each call, so its scoping decides whether
    // instances are shared.
    return newInstance(retrofitProvider.get());
  }

  public static StoreContentViewModel_Factory create(Provider<Retrofit> retrofitProvider) {
    return new StoreContentViewModel_Factory(retrofitProvider);
  }

  public static StoreContentViewModel newInstance(Retrofit retrofit) {
    return new StoreContentViewModel(retrofit);
  }
}
