/*
 * Supplies StoreAuthRepository objects to a Dagger graph from two providers, one for StoreAuthApi
 * and one for SessionStore. The static create method wraps the providers, and each get call
 * resolves both of them and hands the results to newInstance, which calls the repository
 * constructor. As a result, each get call yields a new repository.
 */
package com.example.orehi.repository;

import com.example.orehi.retrofit.SessionStore;
import com.example.orehi.retrofit.StoreAuthApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StoreAuthRepository_Factory implements Factory<StoreAuthRepository> {
  private final Provider<StoreAuthApi> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  // Private, so instances come only through create.
  private StoreAuthRepository_Factory(Provider<StoreAuthApi> apiProvider,
      Provider<SessionStore> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StoreAuthRepository get() {
    // The api value is passed first to match the constructor's parameter order.
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static StoreAuthRepository_Factory create(Provider<StoreAuthApi> apiProvider,
      Provider<SessionStore> sessionProvider) {
    return new StoreAuthRepository_Factory(apiProvider, sessionProvider);
  }

  public static StoreAuthRepository newInstance(StoreAuthApi api, SessionStore session) {
    return new StoreAuthRepository(api, session);
  }
}
