/*
 * Click handler for a catalog entry that passes the captured product's slug to the open callback.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

internal class CatalogListOpenProduct(
    private val onOpen: (String) -> Unit,
    private val product: StoreProduct,
) : () -> Unit {
    override fun invoke() {
        onOpen(product.slug)
    }
}
