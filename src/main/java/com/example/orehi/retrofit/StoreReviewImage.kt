package com.example.orehi.retrofit

/** An image attached to a review. */
data class StoreReviewImage(
    val id: String,
    val url: String,
    val thumbnailUrl: String? = null,
    val alt: String? = null,
    val sortOrder: Int = 0,
)
