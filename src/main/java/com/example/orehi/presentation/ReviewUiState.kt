/*
 * Holds review sending progress plus optional error and notice text.
 */
package com.example.orehi.presentation

data class ReviewUiState(
    val sending: Boolean = false,
    val error: String? = null,
    val notice: String? = null,
)
