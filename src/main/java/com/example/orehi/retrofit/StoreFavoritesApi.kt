/*
 * Suspend Retrofit endpoints that list, post and delete favorites, each reply wrapped in
 * ApiEnvelope.
 */
package com.example.orehi.retrofit

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface StoreFavoritesApi {

    @GET("favorites")
    suspend fun list(): ApiEnvelope<List<StoreFavorite>>

    /**
     * Both calls put productId in the URL path rather than the favorite's own id.
     */
    @POST("favorites/{productId}")
    suspend fun toggle(@Path("productId") productId: String): ApiEnvelope<FavoriteToggle>

    @DELETE("favorites/{productId}")
    suspend fun remove(@Path("productId") productId: String): ApiEnvelope<Map<String, Any>>
}
