/*
 * Exposes the catalog API's banners call as a suspend view-model extension.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreBanner

internal suspend fun StoreCatalogViewModel.fetchBanners(): ApiEnvelope<List<StoreBanner>> {
    return api.banners()
}
