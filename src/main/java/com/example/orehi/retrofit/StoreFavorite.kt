/*
 * Pairs a favorite's own id with the product it refers to.
 */
package com.example.orehi.retrofit

data class StoreFavorite(
    val id: String,
    val productId: String,
    val product: FavoriteProduct
)
