/*
 * Promo preview with the code's type, value and discount, where estimate defaults to true and
 * freeShipping to false.
 */
package com.example.orehi.retrofit

data class CheckoutPromoPreview(
    val code: String,
    val type: String,
    val value: Double,
    val discount: Double,
    val description: String? = null,
    val freeShipping: Boolean = false,
    val estimate: Boolean = true,
)
