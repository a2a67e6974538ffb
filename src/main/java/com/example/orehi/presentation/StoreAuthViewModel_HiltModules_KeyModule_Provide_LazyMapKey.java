/*
 * Holds the class name string used as the lazy map key for the StoreAuthViewModel flag entry.
 */
package com.example.orehi.presentation;

public final class StoreAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreAuthViewModel";

  static StoreAuthViewModel keepFieldType;
}
