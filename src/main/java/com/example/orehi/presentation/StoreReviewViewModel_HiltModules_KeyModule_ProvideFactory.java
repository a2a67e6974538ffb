/*
 * Hands out one shared factory that returns true for the review view model's KeyModule entry, by
 * delegating to KeyModule.provide.
 */
package com.example.orehi.presentation;

import dagger.internal.Factory;

public final class StoreReviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the primitive true into the cached Boolean.TRUE.
    return provide();
  }

  public static StoreReviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The same instance comes back on every call, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreReviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StoreReviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreReviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
