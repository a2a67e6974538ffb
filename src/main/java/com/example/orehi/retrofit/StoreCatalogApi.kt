/*
 * Declares read-only Retrofit GET endpoints for browsing the catalog, from banners and filters to
 * product listings, detail pages and reviews. Most calls return an ApiEnvelope, while popularPage
 * and reviews return their own response types.
 */
package com.example.orehi.retrofit

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

// --- Catalog / browse ---

interface StoreCatalogApi {

    /**
     * Callers that omit position send position=home_hero.
     */
    @GET("banners")
    suspend fun banners(
        @Query("position") position: String = "home_hero"
    ): ApiEnvelope<List<StoreBanner>>

    @GET("categories/menu")
    suspend fun categories(): ApiEnvelope<List<StoreCategory>>

    @GET("brands")
    suspend fun brands(): ApiEnvelope<List<StoreBrand>>

    @GET("filters")
    suspend fun filters(): ApiEnvelope<List<StoreFilter>>

    /**
     * Retrofit drops null query parameters, so only the filters a caller sets reach the request.
     * Paging starts at page 1 with 20 items per page.
     */
    @GET("products")
    suspend fun products(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("search") search: String? = null,
        @Query("category") categories: String? = null,
        @Query("brand") brands: String? = null,
        @Query("filter") filters: String? = null,
        @Query("inStock") inStock: Boolean? = null,
        @Query("sortBy") sortBy: String? = null,
        @Query("sortOrder") sortOrder: String? = null,
        @Query("priceMin") priceMin: Double? = null,
        @Query("priceMax") priceMax: Double? = null
    ): ApiEnvelope<List<StoreProduct>>

    /**
     * q has no default and is always sent. This call pages 24 results at a time, while products
     * uses 20.
     */
    @GET("products/search")
    suspend fun search(
        @Query("q") q: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 24
    ): ApiEnvelope<List<StoreProduct>>

    /** Paginated popular product list. */
    @GET("products/popular")
    suspend fun popularPage(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 12,
        @Query("seed") seed: String? = null
    ): StorePopularPageResponse

    /**
     * Retrofit URL-encodes slug into the path segment by default.
     */
    @GET("products/{slug}")
    suspend fun product(@Path("slug") slug: String): ApiEnvelope<StoreProduct>

    @GET("products/{slug}/related")
    suspend fun related(
        @Path("slug") slug: String,
        @Query("limit") limit: Int = 4
    ): ApiEnvelope<List<StoreProduct>>

    /**
     * Both filters are optional, and a call that passes neither sends no query parameters.
     */
    @GET("products/price-range")
    suspend fun priceRange(
        @Query("category") category: String? = null,
        @Query("brand") brand: String? = null
    ): ApiEnvelope<StorePriceRange>

    @GET("sale")
    suspend fun sale(): ApiEnvelope<StoreSale>

    /**
     * productId is required. The default limit of 50 is larger than other listings here, and the
     * result is not wrapped in ApiEnvelope.
     */
    @GET("reviews")
    suspend fun reviews(
        @Query("productId") productId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): StoreReviewResponse
}
