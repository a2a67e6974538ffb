/*
 * A brand with an optional description and an image list defaulting to empty.
 */
package com.example.orehi.retrofit

data class StoreContentBrand(
    val id: String,
    val slug: String,
    val name: String,
    val description: String? = null,
    val images: List<StoreImage> = emptyList(),
)
