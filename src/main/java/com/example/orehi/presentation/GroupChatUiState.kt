package com.example.orehi.presentation

import com.example.orehi.retrofit.GroupPinnedPost
import com.example.orehi.retrofit.StoreChatMessage

/**
 * UI: сообщения, typing, pinned, непрочитанное (разделитель), ready/loading/sending, error/forbidden.
 */
data class GroupChatUiState(
    val messages: List<StoreChatMessage> = emptyList(),
    val typing: List<String> = emptyList(),
    val unreadCount: Int = 0,
    val pinnedPost: GroupPinnedPost? = null,
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val sending: Boolean = false,
    val error: String? = null,
    val forbidden: Boolean = false,
    val polling: Boolean = false,
)
