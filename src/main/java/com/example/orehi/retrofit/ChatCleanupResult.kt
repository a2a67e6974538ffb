/*
 * Response carrying an optional cleanupAt string, which defaults to null.
 */
package com.example.orehi.retrofit

data class ChatCleanupResult(
    val cleanupAt: String? = null,
)
