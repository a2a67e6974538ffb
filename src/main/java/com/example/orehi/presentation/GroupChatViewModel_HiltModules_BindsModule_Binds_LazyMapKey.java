/*
 * Holds the class name string used as the lazy map key for the GroupChatViewModel binding.
 */
package com.example.orehi.presentation;

public final class GroupChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.example.orehi.presentation.GroupChatViewModel";

  static GroupChatViewModel keepFieldType;
}
