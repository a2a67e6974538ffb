/*
 * Models one cart line linking product and variant to a quantity; price is optional.
 */
package com.example.orehi.retrofit

data class StoreCartItem(
    val id: String,
    val productId: String,
    val variantId: String,
    val quantity: Int,
    val price: Double? = null,
    val product: CartProduct,
    val variant: StoreVariant
)
