/*
 * Fetches the catalog's price range envelope directly from the API.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StorePriceRange

suspend fun StoreCatalogViewModel.fetchPriceRange(): ApiEnvelope<StorePriceRange> =
    api.priceRange()
