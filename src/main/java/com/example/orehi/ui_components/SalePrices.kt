package com.example.orehi.ui_components

/** Цены пачки варианта с учётом скидки бренда/акции. */
data class SalePrices(
    val price: Double,
    val oldPrice: Double?,
    val discountPercent: Int?,
)
