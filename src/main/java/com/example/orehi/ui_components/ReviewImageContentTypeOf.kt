/*
 * Maps a list index to a content type by passing the review image at that index to the given
 * function.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreReviewImage

class ReviewImageContentTypeOf(
    private val contentType: (StoreReviewImage) -> Any?,
    private val items: List<StoreReviewImage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
