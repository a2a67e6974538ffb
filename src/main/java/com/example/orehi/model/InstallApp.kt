/*
 * Value holder pairing an id with a guid and an optional creation time.
 */
package com.example.orehi.model

data class InstallApp(
    val id: Int,
    val guid: String,
    val createdAt: String? = null
)
