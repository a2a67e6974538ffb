package com.example.orehi.retrofit

/** Public store reviews list envelope. */
data class StoreReviewResponse(
    val success: Boolean,
    val data: List<StoreReview>? = null,
    val error: String? = null,
    val pagination: ApiPagination? = null,
    /** Overall store rating summary, sent alongside the list. */
    val averageRating: StoreAverageRating? = null,
    /** The caller's own review for this store, or null. */
    val ownReview: StoreOwnReview? = null,
)
