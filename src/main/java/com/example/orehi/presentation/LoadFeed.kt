/*
 * Requests the popular-items page, returning null instead of throwing when the call fails.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StorePopularPageResponse

import java.util.concurrent.CancellationException

internal suspend fun StoreCatalogViewModel.loadFeed(failures: MutableList<String>): StorePopularPageResponse? {
    return try {
        api.popularPage(1, HOME_FEED_PAGE_SIZE)
    } catch (exception: Exception) {
        // Cancellation must propagate; other errors are recorded and the feed is left empty.
        if (exception is CancellationException) throw exception
        // Failure entries take the form "label: message", with fallback text when the exception
        // carries no message.
        failures += "Лента: ${exception.message ?: "ошибка"}"
        null
    }
}
