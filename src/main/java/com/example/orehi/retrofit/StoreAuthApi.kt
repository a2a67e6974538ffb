/*
 * The store's account endpoints under auth/: guest session, login, registration, current user,
 * email verification, password reset and change, profile and logout.
 */
package com.example.orehi.retrofit

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Every method is a suspend Retrofit call, so a non-2xx status throws HttpException, which
 * unwrapApi turns into StoreApiException with the envelope's error text.
 */
interface StoreAuthApi {
    /**
     * createGuest returns GuestResponse rather than an ApiEnvelope, so it cannot be passed to
     * unwrapApi.
     */
    @POST("auth/guest")
    suspend fun createGuest(): GuestResponse

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): ApiEnvelope<LoginData>

    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): ApiEnvelope<AuthUser>

    @GET("auth/me")
    suspend fun me(): ApiEnvelope<AuthUser>

    /**
     * A successful verification answers with LoginData, the same payload type as login.
     */
    @POST("auth/verify-email")
    suspend fun verifyEmail(@Body request: VerifyEmailRequest): ApiEnvelope<LoginData>

    @POST("auth/resend-verification")
    suspend fun resendVerification(@Body request: EmailRequest): ApiEnvelope<Any>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: EmailRequest): ApiEnvelope<Any>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): ApiEnvelope<Any>

    @POST("auth/change-password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): ApiEnvelope<Any>

    /**
     * The user id goes in the path and the profile fields in the body.
     */
    @PUT("auth/profile/{id}")
    suspend fun updateProfile(@Path("id") id: String, @Body request: ProfileRequest): ApiEnvelope<AuthUser>

    @POST("auth/logout")
    suspend fun logout(): ApiEnvelope<Any>
}
