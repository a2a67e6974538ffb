/*
 * Exposes the filters endpoint as a suspend extension returning the raw API envelope.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreFilter

internal suspend fun StoreCatalogViewModel.fetchFilters(): ApiEnvelope<List<StoreFilter>> {
    return api.filters()
}
