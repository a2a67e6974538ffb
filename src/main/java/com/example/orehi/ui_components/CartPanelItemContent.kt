/*
 * The body of one cart card: thumbnail and name open the product, prices with the old one struck
 * through, a quantity stepper, the line total and a remove button. Buttons are off while loading.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.StoreCartItem
import com.example.orehi.ui.theme.DeepGreen

/**
 * Renders one cart line from values its caller computed: price, optional old price and line total
 * arrive as parameters and are not derived from item here.
 */
internal class CartPanelItemContent(
    private val item: StoreCartItem,
    private val onOpenProduct: (String) -> Unit,
    private val onRemove: (StoreCartItem) -> Unit,
    private val oldPrice: Double?,
    private val price: Double,
    private val lineTotal: Double,
    private val loading: Boolean,
    private val onUpdate: (StoreCartItem, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = imageUrl(item.product.images.firstOrNull()?.let { it.thumbnailUrl ?: it.url }),
                contentDescription = item.product.name,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF3F1EA))
                    .clickable(onClick = CartItemImageOpenProduct(onOpenProduct, item)),
                contentScale = ContentScale.Crop,
            )
            // weight(1f) gives the text column the width left between the 64 dp image and the
            // remove button.
            Column(Modifier.weight(1f)) {
                Text(item.product.name, fontWeight = FontWeight.SemiBold, color = DeepGreen,
                    modifier = Modifier.clickable(onClick = CartItemNameOpenProduct(onOpenProduct, item)))
                Text(formatVariantPack(item.variant), fontSize = 11.sp, color = Color(0xFF6B7B5E))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The struck-through price shows only when it is higher: old 1200 with price
                    // 990 shows both, while old 990 with price 990 shows just 990.
                    if (oldPrice != null && oldPrice > price) {
                        Text(oldPrice.formatPrice(), fontSize = 12.sp, color = Color(0xFF9E9E9E), textDecoration = TextDecoration.LineThrough)
                    }
                    Text(price.formatPrice(), fontSize = 12.sp, color = DeepGreen)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Minus is off at quantity 1, so the stepper never asks for 0; dropping a line
                    // goes through the remove button instead.
                    TextButton(onClick = CartItemDecrement(onUpdate, item), enabled = !loading && item.quantity > 1) { Text("−") }
                    Text(item.quantity.toString())
                    // Plus is blocked only while loading; no upper limit is checked here.
                    TextButton(onClick = CartItemIncrement(onUpdate, item), enabled = !loading) { Text("+") }
                }
                // The total is printed as given, not recomputed from price and quantity.
                Text(lineTotal.formatPrice(), fontWeight = FontWeight.Bold, color = DeepGreen)
            }
            // Remove and both stepper buttons share the loading flag, so none can fire while
            // loading is true.
            TextButton(onClick = CartItemRemove(onRemove, item), enabled = !loading) { Text("Удалить", color = Color(0xFF9B2C2C)) }
        }
    }
}
