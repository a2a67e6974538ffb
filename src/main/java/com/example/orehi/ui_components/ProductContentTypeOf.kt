/*
 * Maps an index to a content type by passing the product at that index to the given function.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

class ProductContentTypeOf(
    private val contentType: (StoreProduct) -> Any?,
    private val items: List<StoreProduct>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
