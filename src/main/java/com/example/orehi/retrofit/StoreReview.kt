package com.example.orehi.retrofit

/** Public store review. */
data class StoreReview(
    val id: String,
    val rating: Int = 0,
    val title: String? = null,
    val text: String? = null,
    /** Single reviewer name. */
    val authorName: String? = null,
    /** Reviewer name split into parts. */
    val user: StoreReviewUser? = null,
    val createdAt: String? = null,
    val pros: String? = null,
    val cons: String? = null,
    val isVerified: Boolean = false,
    val images: List<StoreReviewImage> = emptyList(),
)
