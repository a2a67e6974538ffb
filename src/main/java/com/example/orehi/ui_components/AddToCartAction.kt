/*
 * Binds one product so that a variant-id callback forwards the product id first, then the variant
 * id.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

private class AddToCartAction(
    private val onAddToCart: (String, String) -> Unit,
    private val product: StoreProduct
) : (String) -> Unit {
    override fun invoke(variantId: String) {
        onAddToCart(product.id, variantId)
    }
}
