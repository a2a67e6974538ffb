/*
 * Chat message; defaults make it user-sent text without attachment, timestamp or author.
 */
package com.example.orehi.retrofit

data class StoreChatMessage(
    val id: String,
    val content: String = "",
    val isFromUser: Boolean = true,
    val attachmentUrl: String? = null,
    val createdAt: String? = null,
    val authorId: String? = null,
    val authorName: String? = null,
)
