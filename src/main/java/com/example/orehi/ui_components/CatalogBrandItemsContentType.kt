/*
 * Applies the content type function to the brand at the given index; the brand may be null, and so
 * may the result.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreBrand

/** Как [com.example.orehi.ui_components.CatalogCategoryItemsContentType]. */
class CatalogBrandItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<@UnsafeVariance StoreBrand?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
