/*
 * Hands out one shared factory that returns true for the update view model's KeyModule entry, by
 * delegating to KeyModule.provide.
 */
package com.example.orehi.presentation;

import dagger.internal.Factory;

public final class StoreUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the primitive true into the cached Boolean.TRUE.
    return provide();
  }

  public static StoreUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The same instance comes back on every call, since the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreUpdateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StoreUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
