/*
 * Unwraps the price range, recording a labelled message and returning null on failure.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StorePriceRange
import com.example.orehi.retrofit.unwrapApi
import java.util.concurrent.CancellationException

suspend fun StoreCatalogViewModel.loadPriceRange(failures: MutableList<String>): StorePriceRange? =
    try {
        unwrapApi { fetchPriceRange() }
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation propagates instead of being logged as failure.
        if (e is CancellationException) throw e
        failures.add("Цены: ${e.message ?: "ошибка"}")
        null
    }
