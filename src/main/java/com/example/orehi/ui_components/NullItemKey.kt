/*
 * A key lambda that ignores its argument and always returns null.
 */
package com.example.orehi.ui_components

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
