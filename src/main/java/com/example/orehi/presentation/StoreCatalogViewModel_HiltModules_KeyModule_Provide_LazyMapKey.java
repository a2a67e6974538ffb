/*
 * Holds the class name string used as the lazy map key for the StoreCatalogViewModel flag entry.
 */
package com.example.orehi.presentation;

public final class StoreCatalogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreCatalogViewModel";

  static StoreCatalogViewModel keepFieldType;
}
