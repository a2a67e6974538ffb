/*
 * Empty class that holds no fields, methods or state.
 */
package com.example.orehi;

public final class MyApp_ComponentTreeDeps {
}
