/*
 * Retrofit suspend endpoints for creating and reading orders and previewing a promo code before
 * checkout.
 */
package com.example.orehi.retrofit

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface StoreCheckoutApi {
    @POST("orders")
    suspend fun create(@Body request: CreateCheckoutRequest): ApiEnvelope<StoreOrder>
    /**
     * Orders are paged, and page defaults to 1 when the caller omits it.
     */
    @GET("orders")
    suspend fun orders(@Query("page") page: Int = 1): ApiEnvelope<List<StoreOrder>>
    @GET("orders/{id}")
    suspend fun order(@Path("id") id: String): ApiEnvelope<StoreOrder>

    @POST("promo")
    suspend fun previewPromo(@Body request: CheckoutPromoRequest): ApiEnvelope<CheckoutPromoPreview>
}
