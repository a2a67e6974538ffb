/*
 * Holds, as one immutable value, everything the catalog screens show: the product list with its
 * filters, sort and paging, the selected product with related items and reviews, the home banners
 * and feed, search results and suggestions, an optional sale and a list of product history
 * strings. Because it is a data class, a change is made with copy and the altered fields, and
 * equality compares every field.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreAverageRating
import com.example.orehi.retrofit.StoreBanner
import com.example.orehi.retrofit.StoreBrand
import com.example.orehi.retrofit.StoreCategory
import com.example.orehi.retrofit.StoreFilter
import com.example.orehi.retrofit.StoreOwnReview
import com.example.orehi.retrofit.StorePriceRange
import com.example.orehi.retrofit.StoreProduct
import com.example.orehi.retrofit.StoreReview
import com.example.orehi.retrofit.StoreSale

/**
 * The defaults describe an empty, idle state. List and search paging start at page 1 of 1, but the
 * home feed starts at page 0 of 1. Sorting is by createdAt in descending order, every loading flag
 * is false and every error is null. Home, detail, list and search each have their own loading and
 * error fields.
 */
data class CatalogUiState(
    val products: List<StoreProduct> = emptyList(),
    val selected: StoreProduct? = null,
    val related: List<StoreProduct> = emptyList(),
    val productReviews: List<StoreReview> = emptyList(),
    val productOwnReview: StoreOwnReview? = null,
    val productAverageRating: StoreAverageRating? = null,
    val banners: List<StoreBanner> = emptyList(),
    val homeFeed: List<StoreProduct> = emptyList(),
    val homeFeedPage: Int = 0,
    val homeFeedTotalPages: Int = 1,
    val homeFeedLoadingMore: Boolean = false,
    val categories: List<StoreCategory> = emptyList(),
    val brands: List<StoreBrand> = emptyList(),
    val filters: List<StoreFilter> = emptyList(),
    val priceRange: StorePriceRange? = null,
    val query: String = "",
    val selectedCategories: Set<String> = emptySet(),
    val selectedBrands: Set<String> = emptySet(),
    val selectedFilters: Set<String> = emptySet(),
    val priceMin: Double? = null,
    val priceMax: Double? = null,
    val inStock: Boolean = false,
    val sortBy: String = "createdAt",
    val sortOrder: String = "desc",
    val page: Int = 1,
    val totalPages: Int = 1,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val homeLoading: Boolean = false,
    val productLoading: Boolean = false,
    val error: String? = null,
    val homeError: String? = null,
    val productError: String? = null,
    val searchQuery: String = "",
    val searchResults: List<StoreProduct> = emptyList(),
    val searchSuggestions: List<StoreProduct> = emptyList(),
    val searchSuggestOpen: Boolean = false,
    val searchPage: Int = 1,
    val searchTotalPages: Int = 1,
    val searchTotal: Int = 0,
    val searchLoading: Boolean = false,
    val searchError: String? = null,
    val sale: StoreSale? = null,
    val productHistory: List<String> = emptyList()
)
