/*
 * Declares the injection method that SingletonC implements for MyApp.
 */
package com.example.orehi;

public interface MyApp_GeneratedInjector {
  void injectMyApp(MyApp myApp);
}
