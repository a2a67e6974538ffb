/*
 * Supplies StoreReviewApi to a Dagger graph. On each call, get takes a Retrofit instance from its
 * provider and passes it to the static provideStoreReviewApi, which delegates to
 * NetworkModule.INSTANCE.
 */
package com.example.orehi.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideStoreReviewApiFactory implements Factory<StoreReviewApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStoreReviewApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreReviewApi get() {
    return provideStoreReviewApi(retrofitProvider.get());
  }

  // Only way to build this factory, since the constructor is private.
  public static NetworkModule_ProvideStoreReviewApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStoreReviewApiFactory(retrofitProvider);
  }

  public static StoreReviewApi provideStoreReviewApi(Retrofit retrofit) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStoreReviewApi(retrofit));
  }
}
