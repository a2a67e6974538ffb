/*
 * Returns null as the content type for every review image, so all images share one type.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreReviewImage

object NullContentTypeOfReviewImages : (StoreReviewImage) -> Nothing? {
    override fun invoke(it: StoreReviewImage): Nothing? = null
}
