/*
 * Holds the class name string used as the lazy map key for the StoreCheckoutViewModel flag entry.
 */
package com.example.orehi.presentation;

public final class StoreCheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreCheckoutViewModel";

  static StoreCheckoutViewModel keepFieldType;
}
