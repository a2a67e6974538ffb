/*
 * Holds the class name string used as the lazy map key for the StoreContentViewModel binding.
 */
package com.example.orehi.presentation;

public final class StoreContentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreContentViewModel";

  static StoreContentViewModel keepFieldType;
}
