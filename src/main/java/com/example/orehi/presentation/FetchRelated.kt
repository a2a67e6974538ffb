/*
 * Requests the related-products envelope for the given product slug from the API.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreProduct

suspend fun StoreCatalogViewModel.fetchRelated(slug: String): ApiEnvelope<List<StoreProduct>> =
    api.related(slug)
