/*
 * Holds checkout input as immutable strings, so each edit produces a new copy instead of changing
 * fields.
 */
package com.example.orehi.presentation

/**
 * A no-argument instance has every text field empty, delivery set to PICKUP and payment set to
 * CARD.
 */
data class CheckoutForm(
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val deliveryType: String = "PICKUP",
    val paymentType: String = "CARD",
    val city: String = "",
    val region: String = "",
    val postalCode: String = "",
    val pvzCode: String = "",
    val street: String = "",
    val house: String = "",
    val room: String = "",
    val telegram: String = "",
    val vk: String = "",
    val notes: String = ""
)
