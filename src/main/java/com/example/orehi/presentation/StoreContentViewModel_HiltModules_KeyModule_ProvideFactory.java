/*
 * Supplies the constant true for the content view model's KeyModule entry through one shared
 * factory object; both get and the static provide forward to KeyModule.provide.
 */
package com.example.orehi.presentation;

import dagger.internal.Factory;

public final class StoreContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxing the primitive true yields the cached Boolean.TRUE, so no new object is made per call.
    return provide();
  }

  public static StoreContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreContentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StoreContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
