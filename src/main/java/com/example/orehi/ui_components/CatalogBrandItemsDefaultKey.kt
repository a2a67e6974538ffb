/*
 * A function object that ignores its argument and always returns null.
 */
package com.example.orehi.ui_components

/** Как [com.example.orehi.ui_components.CatalogCategoryItemsDefaultKey]. */
data object CatalogBrandItemsDefaultKey : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null
}
