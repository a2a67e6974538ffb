/*
 * Supplies StoreInstallApi to a Dagger graph. On each call, get takes a Retrofit instance from its
 * provider and passes it to the static provideStoreInstallApi, which delegates to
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
public final class NetworkModule_ProvideStoreInstallApiFactory implements Factory<StoreInstallApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideStoreInstallApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreInstallApi get() {
    return provideStoreInstallApi(retrofitProvider.get());
  }

  // Only way to build this factory, since the constructor is private.
  public static NetworkModule_ProvideStoreInstallApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideStoreInstallApiFactory(retrofitProvider);
  }

  public static StoreInstallApi provideStoreInstallApi(Retrofit retrofit) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideStoreInstallApi(retrofit));
  }
}
