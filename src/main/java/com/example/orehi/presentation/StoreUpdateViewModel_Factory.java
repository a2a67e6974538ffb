/*
 * Builds StoreUpdateViewModel objects from the Application, the update API and an OkHttpClient.
 * create stores one provider for each, and get resolves all three and hands them to newInstance,
 * which calls the constructor.
 */
package com.example.orehi.presentation;

import android.app.Application;

import com.example.orehi.retrofit.StoreUpdateApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class StoreUpdateViewModel_Factory implements Factory<StoreUpdateViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<StoreUpdateApi> updateApiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private StoreUpdateViewModel_Factory(Provider<Application> applicationProvider,
      Provider<StoreUpdateApi> updateApiProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.applicationProvider = applicationProvider;
    this.updateApiProvider = updateApiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public StoreUpdateViewModel get() {
    // Java evaluates the three provider calls left to right, application first; if one throws, no
    // view model is built. A fresh view model results from every call.
    return newInstance(applicationProvider.get(), updateApiProvider.get(), okHttpClientProvider.get());
  }

  public static StoreUpdateViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<StoreUpdateApi> updateApiProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new StoreUpdateViewModel_Factory(applicationProvider, updateApiProvider, okHttpClientProvider);
  }

  /**
   * Passes the arguments straight through in the constructor's order: application, updateApi, then
   * okHttpClient.
   */
  public static StoreUpdateViewModel newInstance(Application application, StoreUpdateApi updateApi,
      OkHttpClient okHttpClient) {
    return new StoreUpdateViewModel(application, updateApi, okHttpClient);
  }
}
