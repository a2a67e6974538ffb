/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.example.orehi.ui_components

object CatalogListItemsDefault1 : (Any?) -> Void? {
    override fun invoke(it: Any?): Void? {
        return null
    }
}
