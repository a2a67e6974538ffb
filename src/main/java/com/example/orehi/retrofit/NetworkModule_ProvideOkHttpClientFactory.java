/*
 * Supplies an OkHttpClient to a Dagger graph by asking NetworkModule.INSTANCE to build one from a
 * SessionStore. Each get call resolves the SessionStore provider again and passes the result to
 * the static provideOkHttpClient, which can also be called directly without providers.
 */
package com.example.orehi.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<SessionStore> sessionStoreProvider;

  private NetworkModule_ProvideOkHttpClientFactory(Provider<SessionStore> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(sessionStoreProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<SessionStore> sessionStoreProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(sessionStoreProvider);
  }

  public static OkHttpClient provideOkHttpClient(SessionStore sessionStore) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // no null client is handed out.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(sessionStore));
  }
}
