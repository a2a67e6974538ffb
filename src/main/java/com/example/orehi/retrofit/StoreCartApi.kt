/*
 * Declares the cart endpoints as Retrofit suspend calls. Reading, adding, updating, removing and
 * clearing each return the full cart wrapped in ApiEnvelope, so after any call callers can replace
 * their cart state with the response instead of patching it.
 */
package com.example.orehi.retrofit

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface StoreCartApi {

    @GET("cart")
    suspend fun getCart(): ApiEnvelope<StoreCart>

    @POST("cart")
    suspend fun add(@Body request: AddCartRequest): ApiEnvelope<StoreCart>

    @PUT("cart/{itemId}")
    suspend fun update(
        @Path("itemId") itemId: String,
        @Body request: UpdateCartRequest
    ): ApiEnvelope<StoreCart>

    @DELETE("cart/{itemId}")
    suspend fun remove(@Path("itemId") itemId: String): ApiEnvelope<StoreCart>

    @DELETE("cart")
    suspend fun clear(): ApiEnvelope<StoreCart>
}
