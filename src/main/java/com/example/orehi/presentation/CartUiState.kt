/*
 * Holds cart screen state as an immutable value, starting from a default StoreCart with loading
 * and loaded both false.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreCart

data class CartUiState(
    val cart: StoreCart = StoreCart(),
    val isLoading: Boolean = false,
    val isLoaded: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
