/*
 * Renders one cart line in a lazy list. For a given index it takes the matching StoreCartItem from
 * the captured list and works out its unit price, old price and line total. It then draws a white,
 * bordered, rounded card whose body is CartPanelItemContent. Sale pricing comes from salePrices,
 * which is called with the variant, the product's brand and the captured sale; when that call
 * returns null, the variant's own prices are used. The open, remove and update callbacks and the
 * loading flag are passed straight into the card body, so taps inside the card reach the caller's
 * handlers.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.orehi.retrofit.StoreCartItem
import com.example.orehi.retrofit.StoreSale

class CartPanelItem(
    private val items: List<*>,
    private val sale: StoreSale?,
    private val onOpenProduct: (String) -> Unit,
    private val onRemove: (StoreCartItem) -> Unit,
    private val loading: Boolean,
    private val onUpdate: (StoreCartItem, Int) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
            // The cast throws ClassCastException if the list holds anything other than
            // StoreCartItem, and get throws for an index outside the list.
            val item = items[index] as StoreCartItem
            // salePrices may return null; the next two lines fall back to the variant's own prices
            // in that case.
            val prices = salePrices(item.variant, item.product.brand, sale)
            val price = if (prices != null) prices.price else item.variant.price.toDouble()
            // Uses the sale's oldPrice when there is a non-null one, otherwise the variant's own
            // oldPrice.
            val oldPrice = prices?.oldPrice ?: item.variant.oldPrice
            // For example, a price of 12.5 and a quantity of 3 give a lineTotal of 37.5.
            val lineTotal = price * item.quantity
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 1.dp,
                ),
                border = BorderStroke(width = 1.dp, color = Color(0xFFE5E8E5)),
            ) {
                CartPanelItemContent(
                        item,
                        onOpenProduct,
                        onRemove,
                        oldPrice,
                        price,
                        lineTotal,
                        loading,
                        onUpdate,
                ).invoke(this)
            }
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        parent: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        (content as ComposableLambda).invoke(parent, index, composer, changed)
    }
}
