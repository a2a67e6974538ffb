/*
 * Applies the content type function to the category at the given index, which may be null.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCategory

class CatalogCategoryItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<@UnsafeVariance StoreCategory?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }

}
