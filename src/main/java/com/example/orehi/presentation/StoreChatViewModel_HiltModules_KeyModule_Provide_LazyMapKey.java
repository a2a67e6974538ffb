/*
 * Holds the class name string used as the lazy map key for the StoreChatViewModel flag entry.
 */
package com.example.orehi.presentation;

public final class StoreChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreChatViewModel";

  static StoreChatViewModel keepFieldType;
}
