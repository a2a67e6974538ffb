/*
 * Holds one order line: product reference, quantity, unit price and optional display details.
 */
package com.example.orehi.retrofit

/**
 * The line total is a plain nullable field and is not computed from quantity and price.
 */
data class StoreOrderItem(
    val id: String,
    val productId: String,
    val productName: String? = null,
    val quantity: Int,
    val price: Double,
    val unit: String? = null,
    val total: Double? = null,
    val brandName: String? = null,
    val packQuantity: Int? = null,
    val productSlug: String? = null,
)
