/*
 * A function object that returns null for every item, ignoring its argument.
 */
package com.example.orehi.ui_components

private object SearchResultsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
