/*
 * Renders one grid cell. It takes the product at the given index and shows it as a
 * ProductTile tile. It wires up the view and add-to-cart callbacks and passes the current
 * sale from the UI state.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreProduct

private class SearchResultsItemContent(
    private val items: List<StoreProduct>,
    private val vm: StoreCatalogViewModel,
    private val onAddToCart: (String, String) -> Unit,
    private val state: CatalogUiState
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val p = items[index]
        // Callbacks are remembered per product so tiles keep stable lambdas across recompositions
        val onViewProduct = remember(vm, p) { { vm.openProduct(p.slug) } }
        // Binds the product id, so the tile only supplies the variant id; the lambda is rebuilt
        // when the callback or product changes.
        val onAddVariant = remember(onAddToCart, p) { { _: Int -> p.variants.firstOrNull()?.let { onAddToCart(p.id, it.id) }; Unit } }
        ProductTile(
            product = p,
            onOpen = onViewProduct,
            onAdd = onAddVariant,
            sale = state.sale
        )
    }
}
