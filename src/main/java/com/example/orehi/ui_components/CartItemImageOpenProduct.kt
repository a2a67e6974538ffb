/*
 * Click handler for a cart line's image that opens its product by passing the product's slug to the
 * supplied callback.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreCartItem

internal class CartItemImageOpenProduct(
    private val onOpenProduct: (String) -> Unit,
    private val item: StoreCartItem,
) : () -> Unit {
    override fun invoke() {
        onOpenProduct(item.product.slug)
    }
}
