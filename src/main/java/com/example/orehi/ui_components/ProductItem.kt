/*
 * Renders one product tile of a lazy list at a fixed 175dp width. invoke passes the index to the
 * content lambda, which builds callbacks for items[index] and hands them to ProductTile.
 * Opening the tile calls vm.openProduct with the product slug. Adding calls onAdd with the
 * product, null and the chosen quantity. state.sale comes from the state object given at
 * construction.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreProduct

class ProductItem(
    private val items: List<StoreProduct>,
    private val vm: StoreCatalogViewModel,
    private val onAdd: (StoreProduct, String?, Int) -> Unit,
    private val state: CatalogUiState,
    private val onBrand: (String) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val product = items[index]
        val modifier = Modifier.width(175.dp)
        val onOpen: () -> Unit = remember(vm, product) {
            { vm.openProduct(product.slug) }
        }
        val onAddProduct: (Int) -> Unit = remember(onAdd, product) {
            { quantity: Int -> onAdd(product, null, quantity) }
        }
        ProductTile(
            product,
            modifier,
            onOpen,
            onAddProduct,
            state.sale,
            onBrand,
        )
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        (content as ComposableLambda).invoke(scope, index, composer, changed)
    }
}
