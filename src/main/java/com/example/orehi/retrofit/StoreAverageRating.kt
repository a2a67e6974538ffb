/*
 * A product's mean review rating and how many reviews it is built from.
 */
package com.example.orehi.retrofit

data class StoreAverageRating(val average: Double = 0.0, val count: Int = 0)
