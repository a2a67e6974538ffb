/*
 * Suspend POST that sends StoreNewsletterRequest as the request body and returns the parsed reply.
 */
package com.example.orehi.retrofit

import retrofit2.http.Body
import retrofit2.http.POST

interface StoreNewsletterApi {
    @POST("newsletter/subscribe")
    suspend fun subscribe(
        @Body request: StoreNewsletterRequest
    ): StoreNewsletterResponse
}
