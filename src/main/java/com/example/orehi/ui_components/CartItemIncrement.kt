/*
 * Asks the update callback to set the line's quantity to one above its current value, so 3 becomes
 * 4; the item itself is not modified.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCartItem

internal class CartItemIncrement(
    private val onUpdate: (StoreCartItem, Int) -> Unit,
    private val item: StoreCartItem,
) : () -> Unit {
    override fun invoke() {
        onUpdate(item, item.quantity + 1)
    }
}
