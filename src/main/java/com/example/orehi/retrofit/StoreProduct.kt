/*
 * Describes a product with its identity, text, status flags, brand, category, images and variants.
 */
package com.example.orehi.retrofit

/**
 * Unless supplied, a product is in stock, not coming soon, not featured and not new, with no
 * images or variants.
 */
data class StoreProduct(
    val id: String,
    val name: String,
    val slug: String,
    val shortDescription: String? = null,
    val description: String? = null,
    val inStock: Boolean = true,
    val isComingSoon: Boolean = false,
    val isFeatured: Boolean = false,
    val isNew: Boolean = false,
    val brand: StoreBrand? = null,
    val category: StoreCategory? = null,
    val images: List<StoreImage> = emptyList(),
    val variants: List<StoreVariant> = emptyList(),
)
