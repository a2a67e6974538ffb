/*
 * Loads home-screen filters through the shared loader, labelling any failure as filters.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreFilter

suspend fun StoreCatalogViewModel.loadFilters(failures: MutableList<String>): List<StoreFilter>? =
    loadHomeSuspendGet(failures, "Фильтры") { loadHomeFiltersInner() }
