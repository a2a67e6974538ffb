/*
 * Holds review sending progress plus optional error and notice text.
 */
package com.example.orehi.presentation

data class ReviewUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
