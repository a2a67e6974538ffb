/*
 * Holds the class name string used as the lazy map key for the StoreCartViewModel binding.
 */
package com.example.orehi.presentation;

public final class StoreCartViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreCartViewModel";

  static StoreCartViewModel keepFieldType;
}
