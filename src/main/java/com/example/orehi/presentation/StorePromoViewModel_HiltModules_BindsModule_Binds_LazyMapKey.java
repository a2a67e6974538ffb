/*
 * Pairs a typed field with the class name string that keys the promo view model's @Binds entry.
 */
package com.example.orehi.presentation;

/**
 * Keeps the view model type and the class name used as its lazy class map key.
 */
public final class StorePromoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Left null; only its declared type is used.
   */
  static StorePromoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.orehi.presentation.StorePromoViewModel";
}
