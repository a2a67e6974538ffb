/*
 * A content article: list fields, and the full text when opened by slug.
 */
package com.example.orehi.retrofit

data class StoreArticle(
    val id: String,
    val slug: String,
    val title: String,
    val excerpt: String? = null,
    val content: String? = null,
    val publishedAt: String? = null,
    val images: List<StoreImage> = emptyList(),
)
