/*
 * Pairs a typed static field with the string form of the content view model's class name.
 */
package com.example.orehi.presentation;

/**
 * Keeps the view model type and the class name used as its lazy class map key.
 */
public final class StoreContentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Never assigned here, so it stays null; only its declared type matters.
   */
  static StoreContentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreContentViewModel";
}
