/*
 * Singleton key function that returns null for every item, whatever is passed.
 */
package com.example.orehi.ui_components

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(proxy: Any?): Nothing? = null
}
