/*
 * Immutable UI state for the article and brand content screens: the lists, the selected article or
 * brand, current and total page numbers (both starting at 1) and separate loading, loading-more
 * and error flags.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreArticle
import com.example.orehi.retrofit.StoreContentBrand
import com.example.orehi.retrofit.StoreProduct

data class StoreContentState(
    val articles: List<StoreArticle> = emptyList(),
    val article: StoreArticle? = null,
    val page: Int = 1,
    val pages: Int = 1,
    val brands: List<StoreContentBrand> = emptyList(),
    val brand: StoreContentBrand? = null,
    val brandProducts: List<StoreProduct> = emptyList(),
    val brandPage: Int = 1,
    val brandPages: Int = 1,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
)
