/*
 * Holds the class name string used as the lazy map key for the StoreCatalogViewModel binding.
 */
package com.example.orehi.presentation;

public final class StoreCatalogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreCatalogViewModel";

  static StoreCatalogViewModel keepFieldType;
}
