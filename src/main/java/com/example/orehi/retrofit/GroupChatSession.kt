/*
 * Holds a group chat's two session ids, its messages, an unread count and an optional pinned post,
 * with every field defaulting to empty, zero or null.
 */
package com.example.orehi.retrofit

data class GroupChatSession(
    val sessionId: String = "",
    val dbSessionId: String = "",
    val messages: List<StoreChatMessage> = emptyList(),
    val unreadCount: Int = 0,
    val pinnedPost: GroupPinnedPost? = null
)
