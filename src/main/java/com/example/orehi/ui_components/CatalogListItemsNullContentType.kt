/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.example.orehi.ui_components

object CatalogListItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
