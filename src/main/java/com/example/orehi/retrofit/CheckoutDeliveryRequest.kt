/*
 * Checkout delivery and payment details: only deliveryType and paymentType must be supplied, while
 * the contact and address fields may be null and cost defaults to zero.
 */
package com.example.orehi.retrofit

data class CheckoutDeliveryRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val deliveryType: String,
    val paymentType: String,
    val cost: Int = 0,
    val city: String? = null,
    val region: String? = null,
    val postalCode: String? = null,
    val pvzCode: String? = null,
    val street: String? = null,
    val house: String? = null,
    val room: String? = null,
)
