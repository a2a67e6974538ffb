/*
 * Models one brand; only id and name must be present.
 */
package com.example.orehi.retrofit

data class StoreBrand(
    val id: String,
    val name: String,
    val slug: String? = null,
    val discountPercent: Int? = null,
    val images: List<StoreImage>? = null
)
