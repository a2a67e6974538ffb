/*
 * Value holder needing productId, rating and text; title, pros, cons and imageIds default to null.
 */
package com.example.orehi.retrofit

data class SubmitReviewRequest(
    val productId: String,
    val rating: Int,
    val text: String,
    val title: String? = null,
    val pros: String? = null,
    val cons: String? = null,
    val imageIds: List<String>? = null,
)
