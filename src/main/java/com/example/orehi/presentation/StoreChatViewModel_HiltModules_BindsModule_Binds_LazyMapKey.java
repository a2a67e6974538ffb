/*
 * Holds the class name string used as the lazy map key for the StoreChatViewModel binding.
 */
package com.example.orehi.presentation;

public final class StoreChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.StoreChatViewModel";

  static StoreChatViewModel keepFieldType;
}
