/*
 * Immutable screen state with three separate tracks (submission, history and detail), each pairing
 * a loading flag and a nullable error with its result.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreOrder

data class CheckoutUiState(
    val submitting: Boolean = false,
    val error: String? = null,
    val order: StoreOrder? = null,

    val history: List<StoreOrder> = emptyList(),
    val historyLoading: Boolean = false,
    val historyError: String? = null,

    val detail: StoreOrder? = null,
    val detailLoading: Boolean = false,
    val detailError: String? = null
)
