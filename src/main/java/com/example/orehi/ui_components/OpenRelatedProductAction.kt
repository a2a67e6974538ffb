/*
 * Callback that opens a related product by passing its slug to the catalog view model's
 * openProduct.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreProduct

private class OpenRelatedProductAction(
    private val vm: StoreCatalogViewModel,
    private val related: StoreProduct,
) : () -> Unit {
    override fun invoke() {
        vm.openProduct(related.slug)
    }
}
