/*
 * Supplies StoreUpdateApi to a Dagger graph. On each call, get takes a Retrofit instance from its
 * provider and passes it to the static provideStoreUpdateApi, which delegates to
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
public final class NetworkModule_ProvideStoreUpdateApiFactory implements Factory<StoreUpdateApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStoreUpdateApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreUpdateApi get() {
    return provideStoreUpdateApi(retrofitProvider.get());
  }

  // Only way to build this factory, since the constructor is private.
  public static NetworkModule_ProvideStoreUpdateApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStoreUpdateApiFactory(retrofitProvider);
  }

  public static StoreUpdateApi provideStoreUpdateApi(Retrofit retrofit) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStoreUpdateApi(retrofit));
  }
}
