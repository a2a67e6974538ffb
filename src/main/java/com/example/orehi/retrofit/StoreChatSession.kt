/*
 * A chat session whose status defaults to "OPEN" with no messages.
 */
package com.example.orehi.retrofit

data class StoreChatSession(
    val id: String,
    val sessionId: String,
    val status: String = "OPEN",
    val messages: List<StoreChatMessage> = emptyList(),
)
