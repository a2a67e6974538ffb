/*
 * Asks the update callback to set the line's quantity to one below its current value, so quantity
 * 1 becomes a request for 0.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCartItem

internal class CartItemDecrement(
    private val onUpdate: (StoreCartItem, Int) -> Unit,
    private val item: StoreCartItem,
) : () -> Unit {
    override fun invoke() {
        onUpdate(item, item.quantity - 1)
    }
}
