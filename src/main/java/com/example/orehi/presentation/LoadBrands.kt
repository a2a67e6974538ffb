/*
 * Loads brands through loadSection, returning them to the caller instead of updating state.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreBrand

internal suspend fun StoreCatalogViewModel.loadBrands(failures: MutableList<String>): List<StoreBrand> {
    return loadSection(failures, "Бренды") { fetchBrands() }
}
