/*
 * Adapts a per-image key function to the index form a lazy list asks for, by reading items[index].
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreReviewImage

class ReviewImageKeyOf(
    private val key: Function1<StoreReviewImage, Any>,
    private val items: List<StoreReviewImage>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
