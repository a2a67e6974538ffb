/*
 * Fetches banners through loadSection with the shared failures list, then writes the result into
 * state atomically.
 */
package com.example.orehi.presentation

import kotlinx.coroutines.flow.update

internal suspend fun StoreCatalogViewModel.loadBanners(failures: MutableList<String>) {
    val value = loadSection(failures, "Баннеры") { fetchBanners() }
    _state.update { current -> current.copy(banners = value) }
}
