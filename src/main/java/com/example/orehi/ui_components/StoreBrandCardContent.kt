/*
 * Draws one brand as a grid tile: a square rounded box holding either the brand's image or a text
 * fallback, with the name in small centered text below. It only reads the brand it is given and
 * takes no click handler or state.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.StoreContentBrand
import com.example.orehi.ui.theme.DeepGreen

/** Brand logo (or its initials) in a rounded square tile; full name below. */
@Composable
internal fun StoreBrandCardContent(
    brand: StoreContentBrand
) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // fillMaxWidth then aspectRatio(1f) makes the height equal to the column width, so tiles
        // stay square. Clip comes before background so the fill follows the rounded corners, and
        // padding comes last so it insets the content rather than shrinking the fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF7FAF6))
                .padding(6.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A missing image list is treated as empty before it reaches contentImage.
            val imageUrl = contentImage(brand.images.orEmpty())
            // Null and whitespace-only URLs both fall back to text, so a blank entry never starts
            // an image load.
            if (!imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = brand.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // For example, "leaf" shows "LE", a one-letter name shows that single letter, and
                // an empty name shows nothing.
                Text(
                    text = brand.name.take(2).uppercase(),
                    color = DeepGreen,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // Long names wrap to at most two lines and are cut off with an ellipsis.
        Text(
            text = brand.name,
            color = DeepGreen,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}
