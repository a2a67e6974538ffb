/*
 * Draws one brand card as a lazy list item, chosen from items by index, and reports taps through
 * onBrands. The invoke operator reads the brand at that index. It then builds a fixed-width white
 * card with a light grey border, with the logo above the name in a centred column.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.orehi.retrofit.StoreBrand

/** Контент одной карточки бренда. */
class CatalogBrandItemContent(
    private val items: List<StoreBrand>,
    private val onBrands: (StoreBrand) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or the lookup throws before the card is drawn.
        val brand = items[index]
        Card(
        modifier = Modifier
        .width(92.dp)
        .clickable {
        // The lambda captures the brand read for this index, so a tap reports the card's own
        // brand.
        onBrands(brand)
    },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        border = BorderStroke(
            width = 1.dp,
            color = Color(0xFFE6E6E6)
        )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The logo is fixed at 52 dp, inside the 92 dp card width.
            BrandLogo(
                imageUrl = brand.logoUrl,
                brandName = brand.name,
                size = 52.dp
            )

            // Long names stay on one line and end in an ellipsis, so a long name does not make the
            // card taller.
            Text(
                text = brand.name,
                color = Color(0xFF1D2D3C),
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)
            )
        }
        }
    }
}
