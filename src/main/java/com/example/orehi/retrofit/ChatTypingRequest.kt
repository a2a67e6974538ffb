/*
 * Typing-notice body for a session, where role defaults to "client" if not given.
 */
package com.example.orehi.retrofit

data class ChatTypingRequest(
    val sessionId: String,
    val role: String = "client",
)
