/*
 * Renders one favorited product as a white, bordered, rounded card inside a lazy list. It takes
 * the entry at index, derives the price, old price, image and pack label from the product's first
 * variant and first image, and hands them to FavoritesCardContent to draw. Tapping the card calls
 * onOpen with that entry.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.orehi.retrofit.StoreFavorite

@Composable
fun LazyItemScope.FavoritesItemContent(
    items: List<StoreFavorite>,
    index: Int,
    onOpen: (StoreFavorite) -> Unit,
    loading: Boolean,
    onToggle: (String) -> Unit,
) {
    // index must lie within items, or the list lookup throws.
    val favorite = items[index]
    // Only the first variant is shown. With no variants, price and oldPrice stay null and
    // variantLabel becomes an empty string.
    val variant = favorite.product.variants.firstOrNull()
    val price = variant?.price
    val oldPrice = variant?.oldPrice
    // Prefers the first image's thumbnailUrl and falls back to its url. With no images, null is
    // still passed through imageUrl().
    val imageUrl = imageUrl(favorite.product.images.firstOrNull()?.thumbnailUrl
        ?: favorite.product.images.firstOrNull()?.url)
    val variantLabel = variant?.let { formatVariantPack(it) }.orEmpty()
    // The click lambda is remembered per onOpen and favorite, so recomposition keeps the same
    // instance until either changes.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = remember(onOpen, favorite) { { onOpen(favorite) } }
            ),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, Color(0xFFE5E8E5)),
    ) {
        FavoriteCardContent(
            loading = loading,
            onToggle = onToggle,
            favorite = favorite,
            thumb = imageUrl,
            packText = variantLabel,
            oldPrice = oldPrice,
            price = price,
        )
    }
}
