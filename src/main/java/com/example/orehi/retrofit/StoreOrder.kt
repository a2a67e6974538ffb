/*
 * Order summary in which only id and status have no default.
 */
package com.example.orehi.retrofit

/**
 * total and totalAmount are separate nullable amounts; items defaults to an empty list, not null.
 */
data class StoreOrder(
    val id: String,
    val orderNumber: String? = null,
    val status: String,
    val paymentStatus: String? = null,
    val subtotal: Double? = null,
    val deliveryCost: Double? = null,
    val total: Double? = null,
    val totalAmount: Double? = null,
    val customerEmail: String? = null,
    val createdAt: String? = null,
    val items: List<StoreOrderItem> = emptyList()
)
