/*
 * Supplies StoreCheckoutApi to a Dagger graph. On each call, get takes a Retrofit instance from
 * its provider and passes it to the static provideStoreCheckoutApi, which delegates to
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
public final class NetworkModule_ProvideStoreCheckoutApiFactory implements Factory<StoreCheckoutApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStoreCheckoutApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreCheckoutApi get() {
    return provideStoreCheckoutApi(retrofitProvider.get());
  }

  // Only way to build this factory, since the constructor is private.
  public static NetworkModule_ProvideStoreCheckoutApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStoreCheckoutApiFactory(retrofitProvider);
  }

  public static StoreCheckoutApi provideStoreCheckoutApi(Retrofit retrofit) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStoreCheckoutApi(retrofit));
  }
}
