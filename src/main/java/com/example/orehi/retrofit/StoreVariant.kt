/*
 * Immutable value holder whose only required field is id; every other property has a default.
 */
package com.example.orehi.retrofit

data class StoreVariant(
    val id: String,
    val unit: String? = null,
    val quantity: Int? = null,
    val price: Double = 0.0,
    val oldPrice: Double? = null,
    val inStock: Boolean = true,
    val isDefault: Boolean = false,
)
