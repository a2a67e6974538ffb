/*
 * Favorites list state with a loading flag and a nullable error.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreFavorite

data class FavoritesUiState(
    val items: List<StoreFavorite> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null
) {
    /**
     * Recomputed on every read; keeps the first-seen order and drops duplicate IDs.
     */
    val productIds: Set<String> get() = items.mapTo(LinkedHashSet()) { it.productId }
}
