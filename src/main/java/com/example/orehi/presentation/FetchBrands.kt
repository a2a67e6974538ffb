/*
 * Exposes the catalog API's brands call as a suspend view-model extension.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreBrand

internal suspend fun StoreCatalogViewModel.fetchBrands(): ApiEnvelope<List<StoreBrand>> {
    return api.brands()
}
