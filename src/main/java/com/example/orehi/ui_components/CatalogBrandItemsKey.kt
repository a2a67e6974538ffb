/*
 * Turns an index into a key by applying the key function to the brand at that index, which may be
 * null.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreBrand

/** Как [com.example.orehi.ui_components.CatalogCategoryItemsKey]. */
class CatalogBrandItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<@UnsafeVariance StoreBrand?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
