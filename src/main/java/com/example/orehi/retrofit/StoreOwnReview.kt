/*
 * Holds a review id plus moderation and publication flags, both defaulting to false.
 */
package com.example.orehi.retrofit

data class StoreOwnReview(
    val id: String,
    val isModerated: Boolean = false,
    val isPublished: Boolean = false,
)
