/*
 * Immutable screen state with three separate tracks (submission, history and detail), each pairing
 * a loading flag and a nullable error with its result.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreOrder

data class CheckoutUiState(
    val submitting: Boolean = false,
    val submitError: String? = null,
    val order: StoreOrder? = null,

    val orders: List<StoreOrder> = emptyList(),
    val historyLoading: Boolean = false,
    val historyError: String? = null,

    val selectedOrder: StoreOrder? = null,
    val orderLoading: Boolean = false,
    val orderError: String? = null
)
