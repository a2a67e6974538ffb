/*
 * Image entry where every field may be absent; isPrimary defaults to false.
 */
package com.example.orehi.retrofit

data class StoreImage(
    val id: String? = null,
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val isPrimary: Boolean = false,
    val alt: String? = null
)
