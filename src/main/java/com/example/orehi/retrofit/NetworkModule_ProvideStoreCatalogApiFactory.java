/*
 * Supplies StoreCatalogApi to a Dagger graph. On each call, get takes a Retrofit instance from its
 * provider and passes it to the static provideStoreCatalogApi, which delegates to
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
public final class NetworkModule_ProvideStoreCatalogApiFactory implements Factory<StoreCatalogApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStoreCatalogApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreCatalogApi get() {
    return provideStoreCatalogApi(retrofitProvider.get());
  }

  // Only way to build this factory, since the constructor is private.
  public static NetworkModule_ProvideStoreCatalogApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStoreCatalogApiFactory(retrofitProvider);
  }

  public static StoreCatalogApi provideStoreCatalogApi(Retrofit retrofit) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStoreCatalogApi(retrofit));
  }
}
