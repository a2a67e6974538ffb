/*
 * Click handler that hands the captured cart line itself, not a copy of its fields, to the removal
 * callback.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCartItem

internal class CartItemRemove(
    private val onRemove: (StoreCartItem) -> Unit,
    private val item: StoreCartItem,
) : () -> Unit {
    override fun invoke() {
        onRemove(item)
    }
}
