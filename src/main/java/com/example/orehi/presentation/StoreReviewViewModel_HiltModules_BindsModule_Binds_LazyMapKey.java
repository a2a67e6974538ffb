/*
 * Pairs a typed field with the class name string that keys the review view model's @Binds entry.
 */
package com.example.orehi.presentation;

/**
 * Keeps the view model type and the class name used as its lazy class map key.
 */
public final class StoreReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Left null; only its declared type is used.
   */
  static StoreReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreReviewViewModel";
}
