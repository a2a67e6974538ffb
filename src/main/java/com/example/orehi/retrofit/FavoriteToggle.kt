/*
 * Pairs a product id with a flag telling whether the toggle added it.
 */
package com.example.orehi.retrofit

data class FavoriteToggle(
    val added: Boolean,
    val productId: String
)
