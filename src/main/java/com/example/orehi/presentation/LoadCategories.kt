/*
 * Loads categories through loadSection with a label, returning the list rather than storing it.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreCategory

internal suspend fun StoreCatalogViewModel.loadCategories(failures: MutableList<String>): List<StoreCategory> {
    return loadSection(failures, "Категории") { fetchCategories() }
}
