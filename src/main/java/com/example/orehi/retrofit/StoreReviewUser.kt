package com.example.orehi.retrofit

/** Name of the buyer who left a review. Either part may be null. */
data class StoreReviewUser(
    val firstName: String? = null,
    val lastName: String? = null,
)
