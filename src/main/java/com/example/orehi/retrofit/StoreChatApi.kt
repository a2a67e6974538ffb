/*
 * Declares the Retrofit suspend endpoints for store chat, split into per-session calls and calls
 * on the shared group chat. Per-session calls carry the session id in the path, query or a header,
 * plus an X-Chat-Token header; the group calls send no token header. Opening a session returns
 * OpenChatResponse directly, while every other call returns an ApiEnvelope. Both upload variants
 * post multipart to the same chat/upload path and differ only in how X-Chat-Session-Id is
 * supplied.
 */
package com.example.orehi.retrofit

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Default X-Chat-Session-Id value for uploadGroup, so group uploads hit chat/upload under this
 * fixed id.
 */
const val GROUP_CHAT_SESSION_ID = "group-global"

interface StoreChatApi {
    @POST("chat/sessions")
    suspend fun open(@Body request: OpenChatRequest, @Header("X-Chat-Token") token: String): OpenChatResponse
    @GET("chat/sessions/{id}/messages")
    suspend fun messages(@Path("id") id: String, @Header("X-Chat-Token") token: String): ApiEnvelope<List<StoreChatMessage>>
    @POST("chat/sessions/{id}/messages")
    suspend fun send(@Path("id") id: String, @Body request: SendChatMessageRequest, @Header("X-Chat-Token") token: String): ApiEnvelope<StoreChatMessage>
    @POST("chat/sessions/{id}/cleanup")
    suspend fun cleanup(@Path("id") id: String, @Body request: ChatCleanupRequest, @Header("X-Chat-Token") token: String): ApiEnvelope<ChatCleanupResult>
    /**
     * role is sent as "client" unless given; callers that skip it must pass token by name.
     */
    @GET("chat/typing")
    suspend fun typing(@Query("sessionId") sessionId: String, @Query("role") role: String = "client", @Header("X-Chat-Token") token: String): ApiEnvelope<ChatTypingState>
    @POST("chat/typing")
    suspend fun signalTyping(@Body request: ChatTypingRequest, @Header("X-Chat-Token") token: String): ApiEnvelope<Any>

    @Multipart
    @POST("chat/upload")
    suspend fun upload(
        @Part file: MultipartBody.Part,
        @Header("X-Chat-Session-Id") sessionId: String,
        @Header("X-Chat-Token") token: String,
    ): ApiEnvelope<ChatUpload>

    @GET("chat/group")
    suspend fun groupChat(): ApiEnvelope<GroupChatSession>

    @GET("chat/group/pinned")
    suspend fun groupPinned(): ApiEnvelope<GroupPinnedPost>

    @GET("chat/group/messages")
    suspend fun groupMessages(): ApiEnvelope<List<StoreChatMessage>>

    @POST("chat/group/messages")
    suspend fun sendGroupMessage(@Body request: SendChatMessageRequest): ApiEnvelope<StoreChatMessage>

    @GET("chat/group/typing")
    suspend fun groupTyping(): ApiEnvelope<GroupTypingState>

    @POST("chat/group/typing")
    suspend fun signalGroupTyping(): ApiEnvelope<Any>

    @POST("chat/group/read")
    suspend fun markGroupRead(): ApiEnvelope<GroupReadResult>

    /**
     * Same endpoint as upload, but the session header defaults to GROUP_CHAT_SESSION_ID and no
     * token header is sent.
     */
    @Multipart
    @POST("chat/upload")
    suspend fun uploadGroup(
        @Part file: MultipartBody.Part,
        @Header("X-Chat-Session-Id") sessionId: String = GROUP_CHAT_SESSION_ID,
    ): ApiEnvelope<ChatUpload>
}
