/*
 * A store category node; nullable children hold nested subcategories recursively.
 */
package com.example.orehi.retrofit

data class StoreCategory(
    val id: String,
    val name: String,
    val slug: String,
    val children: List<StoreCategory>? = null,
)
