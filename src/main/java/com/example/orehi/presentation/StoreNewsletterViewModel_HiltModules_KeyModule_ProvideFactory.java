/*
 * Hands out one shared factory whose get returns true for the newsletter view model's KeyModule
 * entry, by delegating to KeyModule.provide.
 */
package com.example.orehi.presentation;

import dagger.internal.Factory;

public final class StoreNewsletterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the primitive true into the cached Boolean.TRUE.
    return provide();
  }

  public static StoreNewsletterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreNewsletterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the single instance the first time create touches it, and class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    static final StoreNewsletterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreNewsletterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
