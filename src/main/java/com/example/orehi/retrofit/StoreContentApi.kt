/*
 * Retrofit suspend endpoints for brands, a brand's products and articles.
 */
package com.example.orehi.retrofit

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StoreContentApi {
    @GET("brands")
    suspend fun brands(): ApiEnvelope<List<StoreContentBrand>>
    @GET("brands/{slug}")
    suspend fun brand(@Path("slug") slug: String): ApiEnvelope<StoreContentBrand>
    /**
     * Calls the shared products endpoint filtered by the brand query, defaulting to page 1 with 24
     * items.
     */
    @GET("products")
    suspend fun brandProducts(
        @Query("brand") brand: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 24,
    ): ApiEnvelope<List<StoreProduct>>
    /**
     * Retrofit omits search and tag from the query when they are null, so both filters are
     * optional.
     */
    @GET("articles")
    suspend fun articles(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 24,
        @Query("search") search: String? = null,
        @Query("tag") tag: String? = null,
    ): ApiEnvelope<List<StoreArticle>>
    @GET("articles/{slug}")
    suspend fun article(@Path("slug") slug: String): ApiEnvelope<StoreArticle>
}
