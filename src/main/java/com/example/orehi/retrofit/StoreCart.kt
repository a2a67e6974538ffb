/*
 * Models a cart snapshot; every field has a default, zero or empty.
 */
package com.example.orehi.retrofit

data class StoreCart(
    val id: String? = null,
    val items: List<StoreCartItem> = emptyList(),
    val subtotal: Double = 0.0,
    val itemCount: Int = 0
)
