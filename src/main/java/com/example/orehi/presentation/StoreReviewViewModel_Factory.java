/*
 * Builds StoreReviewViewModel objects. create stores providers for the review API and the auth
 * repository, and each get call resolves both and passes them to newInstance, which calls the
 * constructor.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;
import com.example.orehi.retrofit.StoreReviewApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreReviewViewModel_Factory implements Factory<StoreReviewViewModel> {
  private final Provider<StoreReviewApi> apiProvider;

  private final Provider<StoreAuthRepository> authProvider;

  private StoreReviewViewModel_Factory(Provider<StoreReviewApi> apiProvider,
      Provider<StoreAuthRepository> authProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
  }

  @Override
  public StoreReviewViewModel get() {
    // The providers are asked again on every call, so each get returns a new view model.
    return newInstance(apiProvider.get(), authProvider.get());
  }

  public static StoreReviewViewModel_Factory create(Provider<StoreReviewApi> apiProvider,
      Provider<StoreAuthRepository> authProvider) {
    return new StoreReviewViewModel_Factory(apiProvider, authProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without providers.
   */
  public static StoreReviewViewModel newInstance(StoreReviewApi api, StoreAuthRepository auth) {
    return new StoreReviewViewModel(api, auth);
  }
}
