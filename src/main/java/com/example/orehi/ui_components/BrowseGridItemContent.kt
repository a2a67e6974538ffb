/*
 * Renders the grid cell at an index as a product tile. Clicks open the product through the view
 * model by slug, and cart additions forward the product id with the chosen variant id.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreProduct

private class BrowseGridItemContent(
    private val items: List<Any?>,
    private val vm: StoreCatalogViewModel,
    private val onAddToCart: (String, String) -> Unit,
    private val state: CatalogUiState,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast throws if the element at this index is not a StoreProduct.
        val product = items[index] as StoreProduct
        ProductTile(
            product = product,
            onOpen = { vm.openProduct(product.slug) },
            onAdd = { product.variants.firstOrNull()?.let { onAddToCart(product.id, it.id) } },
            sale = state.sale,
        )
    }
}
