/*
 * Wraps a single required quantity Int in a data class.
 */
package com.example.orehi.retrofit

data class UpdateCartRequest(
    val quantity: Int,
)
