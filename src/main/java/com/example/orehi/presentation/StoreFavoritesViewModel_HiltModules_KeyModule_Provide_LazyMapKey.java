/*
 * Pairs a typed field with the class name string that keys the favorites view model's KeyModule
 * entry.
 */
package com.example.orehi.presentation;

/**
 * Keeps the view model type and the class name used as its lazy class map key.
 */
public final class StoreFavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned, so it stays null.
   */
  static StoreFavoritesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreFavoritesViewModel";
}
