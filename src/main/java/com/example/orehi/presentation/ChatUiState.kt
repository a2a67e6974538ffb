/*
 * Holds chat screen state as an immutable value: a message list, separate flags for ready,
 * loading, sending, admin typing and cleaning, and an unread count starting at zero.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreChatMessage

data class ChatUiState(
    val messages: List<StoreChatMessage> = emptyList(),
    val ready: Boolean = false,
    val loading: Boolean = false,
    val sending: Boolean = false,
    val adminTyping: Boolean = false,
    val error: String? = null,
    val cleaning: Boolean = false,
    val notice: String? = null,
    val unreadCount: Int = 0,
)
