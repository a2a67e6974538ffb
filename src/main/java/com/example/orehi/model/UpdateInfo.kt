/*
 * Describes an available update; changelog may be null and forceUpdate defaults to false.
 */
package com.example.orehi.model

data class UpdateInfo(
    val latestVersion: String,
    val downloadUrl: String,
    val changelog: String? = null,
    val forceUpdate: Boolean = false
)
