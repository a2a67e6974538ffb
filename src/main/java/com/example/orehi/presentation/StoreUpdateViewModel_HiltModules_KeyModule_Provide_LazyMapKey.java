/*
 * Pairs a typed field with the class name string that keys the update view model's KeyModule
 * entry.
 */
package com.example.orehi.presentation;

/**
 * Keeps the view model type and the class name used as its lazy class map key.
 */
public final class StoreUpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned, so it stays null.
   */
  static StoreUpdateViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreUpdateViewModel";
}
