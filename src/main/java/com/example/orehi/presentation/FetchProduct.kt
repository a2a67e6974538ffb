/*
 * Requests a single product envelope from the API by its slug.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreProduct

suspend fun StoreCatalogViewModel.fetchProduct(slug: String): ApiEnvelope<StoreProduct> =
    api.product(slug)
