/*
 * Models one banner entry; only id is required, other fields default.
 */
package com.example.orehi.retrofit

data class StoreBanner(
    val id: String,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val images: List<StoreImage> = emptyList()
)
