/*
 * Adapts a per-image key function to the index form a lazy list asks for, by reading items[index].
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreReviewImage

class ReviewImageKeyOf(
    private val key: (StoreReviewImage) -> Any,
    private val items: List<StoreReviewImage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
