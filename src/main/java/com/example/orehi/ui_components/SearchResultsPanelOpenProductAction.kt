/*
 * A no-argument action that opens its fixed product through the catalog view model, passing the
 * product slug.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreProduct

internal class SearchResultsPanelOpenProductAction(
    private val vm: StoreCatalogViewModel,
    private val product: StoreProduct,
) : () -> Unit {
    override fun invoke() {
        vm.openProduct(product.slug)
    }
}
