/*
 * Adds a quantity of one product, optionally one of its variants, to the cart.
 */
package com.example.orehi.retrofit

data class AddCartRequest(val productId: String, val variantId: String?, val quantity: Int)
