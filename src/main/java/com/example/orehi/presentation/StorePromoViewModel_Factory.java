/*
 * Builds StorePromoViewModel objects from three dependencies: the checkout API, the auth
 * repository and the DataStoreManager. create stores one provider for each, and get resolves all
 * three and passes them to newInstance, which calls the constructor.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;
import com.example.orehi.retrofit.StoreCheckoutApi;
import com.example.orehi.utils.DataStoreManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StorePromoViewModel_Factory implements Factory<StorePromoViewModel> {
  private final Provider<StoreCheckoutApi> apiProvider;

  private final Provider<StoreAuthRepository> authProvider;

  private final Provider<DataStoreManager> dataStoreProvider;

  private StorePromoViewModel_Factory(Provider<StoreCheckoutApi> apiProvider,
      Provider<StoreAuthRepository> authProvider, Provider<DataStoreManager> dataStoreProvider) {
    this.apiProvider = apiProvider;
    this.authProvider = authProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public StorePromoViewModel get() {
    // Java evaluates the three provider calls left to right on each call; if one throws, the later
    // ones and the constructor do not run.
    return newInstance(apiProvider.get(), authProvider.get(), dataStoreProvider.get());
  }

  public static StorePromoViewModel_Factory create(Provider<StoreCheckoutApi> apiProvider,
      Provider<StoreAuthRepository> authProvider, Provider<DataStoreManager> dataStoreProvider) {
    return new StorePromoViewModel_Factory(apiProvider, authProvider, dataStoreProvider);
  }

  /**
   * Passes the arguments straight through in the constructor's order: api, auth, then dataStore.
   */
  public static StorePromoViewModel newInstance(StoreCheckoutApi api, StoreAuthRepository auth,
      DataStoreManager dataStore) {
    return new StorePromoViewModel(api, auth, dataStore);
  }
}
