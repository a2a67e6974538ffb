/*
 * Holds the class name string used as the lazy map key for the StoreCartViewModel flag entry.
 */
package com.example.orehi.presentation;

public final class StoreCartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreCartViewModel";

  static StoreCartViewModel keepFieldType;
}
