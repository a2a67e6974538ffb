/*
 * Holds a page of products with a success flag; data, pagination, seed and error default to null.
 */
package com.example.orehi.retrofit

data class StorePopularPageResponse(
    val success: Boolean,
    val data: List<StoreProduct>? = null,
    val pagination: ApiPagination? = null,
    val seed: String? = null,
    val error: String? = null
)
