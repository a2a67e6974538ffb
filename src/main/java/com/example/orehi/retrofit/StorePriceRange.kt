/*
 * Holds a minimum and maximum price, both defaulting to 0.0 when omitted.
 */
package com.example.orehi.retrofit

data class StorePriceRange(
    val min: Double = 0.0,
    val max: Double = 0.0,
)
