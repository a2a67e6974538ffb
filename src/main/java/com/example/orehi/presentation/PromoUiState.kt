package com.example.orehi.presentation

import com.example.orehi.retrofit.CheckoutPromoPreview

/** Состояние проверки промокода (API preview). */
data class PromoUiState(
    val preview: CheckoutPromoPreview? = null,
    val checking: Boolean = false,
    val error: String? = null,
)
