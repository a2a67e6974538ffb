/*
 * Builds StoreAuthViewModel instances for Dagger. create stores a StoreAuthRepository provider,
 * and each get resolves it and passes the repository to newInstance.
 */
package com.example.orehi.presentation;

import com.example.orehi.repository.StoreAuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreAuthViewModel_Factory implements Factory<StoreAuthViewModel> {
  private final Provider<StoreAuthRepository> repositoryProvider;

  private StoreAuthViewModel_Factory(Provider<StoreAuthRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoreAuthViewModel get() {
    // The repository is fetched from the provider on each call, so its scoping decides whether
    // view models share one instance.
    return newInstance(repositoryProvider.get());
  }

  public static StoreAuthViewModel_Factory create(Provider<StoreAuthRepository> repositoryProvider) {
    return new StoreAuthViewModel_Factory(repositoryProvider);
  }

  public static StoreAuthViewModel newInstance(StoreAuthRepository repository) {
    return new StoreAuthViewModel(repository);
  }
}
