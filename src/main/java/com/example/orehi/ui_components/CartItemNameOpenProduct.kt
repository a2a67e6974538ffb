/*
 * Click handler for a cart line's name, with the same behaviour as CartItemImageOpenProduct: it
 * sends the cart line's product slug to the open callback.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCartItem

internal class CartItemNameOpenProduct(
    private val onOpenProduct: (String) -> Unit,
    private val item: StoreCartItem,
) : () -> Unit {
    override fun invoke() {
        onOpenProduct(item.product.slug)
    }
}
