/*
 * The product summary that a cart line carries.
 */
package com.example.orehi.retrofit

data class CartProduct(
    val id: String,
    val name: String,
    val slug: String,
    val brand: StoreBrand? = null,
    val images: List<StoreImage> = emptyList(),
)
