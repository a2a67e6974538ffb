package com.example.orehi.retrofit

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Store reviews. */
interface StoreReviewApi {
    /** Submit a review. */
    @POST("reviews")
    suspend fun submit(@Body request: SubmitReviewRequest): ApiEnvelope<StoreReview>

    /** Upload a single review image; returns the image object. */
    @Multipart
    @POST("reviews/upload")
    suspend fun upload(@Part file: MultipartBody.Part): ApiEnvelope<StoreReviewImage>
}
