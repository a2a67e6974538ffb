/*
 * Renders one favorited product as a single horizontal card row: a thumbnail box, a text column
 * with brand, name, optional category, optional pack text and prices, and a round toggle button.
 * All data arrives as parameters, and the only thing kept across recompositions is the remembered
 * click lambda. Pressing the button passes the product's id to onToggle. The loading flag turns
 * the click off while it is true.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.orehi.R
import com.example.orehi.retrofit.StoreFavorite
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

@Composable
fun ColumnScope.FavoriteCardContent(
    favorite: StoreFavorite,
    thumb: String?,
    packText: String,
    price: Double?,
    oldPrice: Double?,
    loading: Boolean,
    onToggle: (String) -> Unit,
) {
    // Children sit left to right with 12dp gaps and are centred vertically, so a tall two-line
    // name does not push the thumbnail or button to the top.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The clip and the border share the same 12dp rounded shape, so the background, the
        // cropped image and the outline all follow one corner radius.
        Box(
            modifier = Modifier
                .size(76.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF4F6F4))
                .border(1.dp, Color(0xFFE5E8E5), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // A null thumb shows the bundled logo at 32dp inside the 76dp box instead of loading a
            // remote image. That logo has no content description.
            if (thumb != null) {
                AsyncImage(
                    model = thumb,
                    contentDescription = favorite.product.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.orehi_logo_main),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
            }
        }

        // weight(1f) gives this column whatever width is left. For example, on a 400dp-wide row it
        // gets 400 − 24 padding − 76 thumbnail − 38 button − 24 spacing = 238dp.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A missing brand or brand name falls back to a fixed label. Kotlin's uppercase() is
            // locale-invariant, so the result does not depend on the device language.
            Text(
                text = favorite.product.brand?.name?.uppercase() ?: "СИДБАНК",
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                color = Olive,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            Spacer(Modifier.height(2.dp))

            Text(
                text = favorite.product.name,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Serif,
                color = DeepGreen,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )

            // When the formatted category is empty, both its spacer and its text are skipped, so
            // no blank 2dp gap is left behind.
            val category = formatProductCategory(favorite.product.category)
            if (category.isNotEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = category,
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Serif,
                    color = Color(0xFF888888),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Pack text follows the same rule: an empty string drops its spacer and line.
            if (packText.isNotEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = packText,
                    fontSize = 12.sp,
                    color = Olive,
                )
            }

            Spacer(Modifier.height(4.dp))

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The struck-through old price appears only when it exceeds the current price, and
                // a null price counts as 0.0. For example, old 120.0 with price 99.0 shows it, old
                // 99.0 with price 99.0 hides it, and old 50.0 with a null price shows it.
                if (oldPrice != null && oldPrice > (price ?: 0.0)) {
                    Text(
                        text = oldPrice.formatPrice(),
                        fontSize = 12.sp,
                        color = Color(0xFF9E9E9E),
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
                // formatPrice is called on a nullable Double without a safe call, so its receiver
                // accepts null prices.
                Text(
                    text = price.formatPrice(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = DeepGreen,
                )
            }
        }

        // remember is keyed on onToggle and favorite, so the click lambda is rebuilt only when
        // either of them changes, and it always reports the current product id.
        Surface(
            modifier = Modifier
                .size(38.dp)
                .clickable(
                    enabled = !loading,
                    onClick = remember(onToggle, favorite) { { onToggle(favorite.product.id) } },
                ),
            shape = CircleShape,
            color = Color(0xFFFDE8E8),
            border = BorderStroke(1.dp, Color(0xFFF8B4B4)),
        ) {
            removeFavoriteIcon()
        }
    }
}
