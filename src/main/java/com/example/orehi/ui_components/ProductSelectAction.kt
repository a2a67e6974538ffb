/*
 * Binds one product to a no-argument callback that passes its slug to onProduct.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

private class ProductSelectAction(
    private val onProduct: (String) -> Unit,
    private val product: StoreProduct
) : () -> Unit {
    override fun invoke() {
        onProduct(product.slug)
    }
}
