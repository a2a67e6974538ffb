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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.orehi.retrofit.StoreCartItem
import com.example.orehi.retrofit.StoreSale

class CartPanelItemsDefault4(
    private val items: List<*>,
    private val sale: StoreSale,
    private val onOpenProduct: (String) -> Unit,
    private val onRemove: (StoreCartItem) -> Unit,
    private val loading: Boolean,
    private val onUpdate: (StoreCartItem, Int) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Override
    public override fun invoke(
        parent: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        // dirty starts as the caller's change flags. The two checks below compute whether parent
        // and index changed only when the caller left the matching bits unset: mask 6 covers
        // parent and mask 48 covers index.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(parent)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Runs the item body unless neither the scope nor the index changed
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // The cast throws ClassCastException if the list holds anything other than
            // StoreCartItem, and get throws for an index outside the list.
            val item = (items.get(index)) as StoreCartItem
            // Opens a replace group around the item body. It must be closed by the endReplaceGroup
            // call below before returning.
            composer.startReplaceGroup(872100782)
            sourceInformation(
                composer,
                "C*1335@59593L40,1337@59756L38,1338@59817L10802,1332@59422L11197:StoreShell.kt#bq5st7",
            )
            // salePrices may return null; the next two lines fall back to the variant's own prices
            // in that case.
            val prices = salePrices(item.variant, item.product.brand, sale)
            val price = if (prices != null) prices.price else item.variant.price.toDouble()
            // Uses the sale's oldPrice when there is a non-null one, otherwise the variant's own
            // oldPrice.
            val oldPrice = prices?.oldPrice ?: item.variant.oldPrice
            // For example, a price of 12.5 and a quantity of 3 give a lineTotal of 37.5.
            val lineTotal = price * item.quantity
            // The card's content lambda is remembered through rememberComposableLambda and
            // captures the computed prices, the callbacks and the loading flag.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 1.dp,
                ),
                border = BorderStroke(width = 1.dp, color = Color(4293257445L)),
                rememberComposableLambda(
                    430072429,
                    true,
                    CartPanelItemContent(
                        item,
                        onOpenProduct,
                        onRemove,
                        oldPrice,
                        price,
                        lineTotal,
                        loading,
                        onUpdate,
                    ),
                    composer,
                    54,
                ),
                composer,
                221190,
                0,
            )
            // Closes the group opened above before tracing ends and the method returns; leaving it
            // open would unbalance the composer's groups.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Reached only when composition decides this item can be skipped, so the slot keeps its
        // previously composed card.
        composer.skipToGroupEnd()
    }
}
