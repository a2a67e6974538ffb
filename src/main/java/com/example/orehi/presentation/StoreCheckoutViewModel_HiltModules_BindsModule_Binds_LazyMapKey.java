/*
 * Holds the class name string used as the lazy map key for the StoreCheckoutViewModel binding.
 */
package com.example.orehi.presentation;

public final class StoreCheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreCheckoutViewModel";

  static StoreCheckoutViewModel keepFieldType;
}
