/*
 * One checkout line naming a product, its variant and a quantity.
 */
package com.example.orehi.retrofit

data class CheckoutItemRequest(
    val productId: String,
    val variantId: String,
    val quantity: Int,
)
