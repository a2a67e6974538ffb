package com.example.orehi.retrofit

/** Percentage discount a store is running under a code. */
data class StoreSale(
    val code: String,
    /** Discount percentage. */
    val percent: Int = 0,
    val description: String? = null,
    /** Date the sale starts, or null if unknown. */
    val startDate: String? = null,
    /** Date the sale ends, or null if unknown. */
    val endDate: String? = null,
)
