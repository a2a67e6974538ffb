/*
 * Exposes the categories endpoint as a suspend extension returning the raw API envelope.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreCategory

internal suspend fun StoreCatalogViewModel.fetchCategories(): ApiEnvelope<List<StoreCategory>> {
    return api.categories()
}
