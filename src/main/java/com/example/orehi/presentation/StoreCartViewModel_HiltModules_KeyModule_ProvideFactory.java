/*
 * Exposes KeyModule's flag as a Dagger factory. create returns one shared instance, and get
 * delegates to provide.
 */
package com.example.orehi.presentation;

import dagger.internal.Factory;

public final class StoreCartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoreCartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreCartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on first access from create, and class
   * initialization keeps that thread-safe.
   */
  private static final class InstanceHolder {
    static final StoreCartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreCartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
