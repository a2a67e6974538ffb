/*
 * Carries a checkout order: the items to buy and the customer's contact details, with optional
 * delivery, coupon, notes and chat session fields.
 */
package com.example.orehi.retrofit

/**
 * Only items and customerEmail must be given; every other field may be left out, and source falls
 * back to "mobile".
 */
data class CreateCheckoutRequest(
    val items: List<CheckoutItemRequest>,
    val customerEmail: String,
    val customerPhone: String? = null,
    val customerName: String? = null,
    val customerTelegram: String? = null,
    val customerVk: String? = null,
    val notes: String? = null,
    val delivery: CheckoutDeliveryRequest? = null,
    val couponCode: String? = null,
    val chatSessionId: String? = null,
    val source: String = "mobile"
)
