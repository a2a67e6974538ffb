/*
 * Holds the class name string used as the lazy map key for the StoreAuthViewModel binding.
 */
package com.example.orehi.presentation;

public final class StoreAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreAuthViewModel";

  static StoreAuthViewModel keepFieldType;
}
