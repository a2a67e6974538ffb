/*
 * One filter option, with id and name, and a slug defaulting to null.
 */
package com.example.orehi.retrofit

data class StoreFilter(
    val id: String,
    val name: String,
    val slug: String? = null
)
