/*
 * A chat message to send: its text and, for a picture, the uploaded image's URL.
 */
package com.example.orehi.retrofit

data class SendChatMessageRequest(val content: String, val imageUrl: String? = null)
