/*
 * Request that sends a promo code together with the checkout item lines.
 */
package com.example.orehi.retrofit

data class CheckoutPromoRequest(
    val code: String,
    val items: List<CheckoutItemRequest>,
)
