/*
 * Turns an index into a key by applying the key function to the category at that index.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCategory

class CatalogCategoryItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<@UnsafeVariance StoreCategory?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
