package com.example.orehi.presentation

/** Форма подписки на рассылку. */
data class NewsletterUiState(
    val email: String = "",
    val submitting: Boolean = false,
    val status: String? = null,
    val message: String? = null,
)
