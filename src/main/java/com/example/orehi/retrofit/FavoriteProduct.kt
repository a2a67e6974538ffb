/*
 * Describes a favorited product together with its store brand, category, images and variants.
 */
package com.example.orehi.retrofit

/**
 * Every field after slug has a default, so inStock is false when it is left out.
 */
data class FavoriteProduct(
    val id: String,
    val name: String,
    val slug: String,
    val inStock: Boolean = false,
    val brand: StoreBrand? = null,
    val category: StoreCategory? = null,
    val images: List<StoreImage> = emptyList(),
    val variants: List<StoreVariant> = emptyList()
)
