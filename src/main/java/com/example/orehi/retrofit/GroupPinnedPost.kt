/*
 * Holds a pinned post's text, with an optional image URL and update time; content defaults to
 * empty.
 */
package com.example.orehi.retrofit

data class GroupPinnedPost(
    val content: String = "",
    val imageUrl: String? = null,
    val updatedAt: String? = null
)
