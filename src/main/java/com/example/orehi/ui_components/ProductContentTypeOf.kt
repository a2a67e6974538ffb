/*
 * Maps an index to a content type by passing the product at that index to the given function.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

class ProductContentTypeOf(
    private val contentType: Function1<StoreProduct, Any?>,
    private val items: List<StoreProduct>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
