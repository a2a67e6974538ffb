/*
 * Declares the injection method that ActivityC implements for MainActivity.
 */
package com.example.orehi;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
