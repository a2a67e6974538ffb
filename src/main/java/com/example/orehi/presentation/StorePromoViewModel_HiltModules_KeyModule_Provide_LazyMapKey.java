/*
 * Pairs a typed field with the class name string that keys the promo view model's KeyModule entry.
 */
package com.example.orehi.presentation;

/**
 * Keeps the view model type and the class name used as its lazy class map key.
 */
public final class StorePromoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned, so it stays null.
   */
  static StorePromoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.orehi.presentation.StorePromoViewModel";
}
