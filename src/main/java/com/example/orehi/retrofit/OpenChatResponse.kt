/*
 * Carries a success flag, an optional StoreChatSession, a chat token and an error message.
 */
package com.example.orehi.retrofit

data class OpenChatResponse(
    val success: Boolean = false,
    val data: StoreChatSession? = null,
    val chatToken: String? = null,
    val error: String? = null
)
