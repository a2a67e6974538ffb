/*
 * Click callback that removes one image from the review's attached-image state.
 */
package com.example.orehi.ui_components

import androidx.compose.runtime.MutableState
import com.example.orehi.retrofit.StoreReviewImage

private class RemoveReviewImageAction(
    private val reviewImages: MutableState<List<StoreReviewImage>>,
    private val image: StoreReviewImage,
) : () -> Unit {
    override fun invoke() {
        // Matching is by id, so every entry with that id is dropped; assigning a new list triggers
        // recomposition.
        reviewImages.value = reviewImages.value.filterNot { it.id == image.id }
    }
}
