/*
 * Short description entries are either key/value properties or plain text notices, each exposing
 * an optional url.
 */
package com.example.orehi.ui_components

sealed interface ShortDescItem {
    data class Property(val key: String, val value: String, override val url: String? = null) :
        ShortDescItem
    data class Notice(val text: String, override val url: String? = null) : ShortDescItem
    val url: String?
}
