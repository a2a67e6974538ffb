/*
 * Turns a product key function into an index lookup, so each lazy item is keyed by items[index].
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

class ProductKeyOf(
    private val key: (StoreProduct) -> String,
    private val items: List<StoreProduct>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
