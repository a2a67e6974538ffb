/*
 * The product tile of the feeds and grids, the brand logo, and the helpers they share: image paths
 * resolved against the server root and prices in roubles.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.NetworkModule
import com.example.orehi.retrofit.StoreBrand
import com.example.orehi.retrofit.StoreProduct
import com.example.orehi.retrofit.StoreSale
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Ink

/** An absolute URL stays; a server path is joined to the server root (the API base without "api/"). */
fun imageUrl(path: String?): String? =
    path?.let { if (it.startsWith("http")) it else NetworkModule.getBaseUrl().removeSuffix("api/") + it.removePrefix("/") }

/**
 * The logo uses the brand's first image, preferring its full URL over the thumbnail. It is null
 * when the brand has no images.
 */
val StoreBrand.logoUrl: String?
    get() = imageUrl(images?.firstOrNull()?.let { it.url ?: it.thumbnailUrl })

/**
 * A null price formats as zero: formatSalePrice(0.0) followed by " ₽".
 */
fun Double?.formatPrice(): String = "${formatSalePrice(this ?: 0.0)} ₽"

/**
 * A circular badge shows the logo when a URL is given; otherwise it shows the name's first two
 * letters in upper case, so "Nuts" gives "NU".
 */
@Composable
fun BrandLogo(imageUrl: String?, brandName: String, size: Dp) {
    Box(
        Modifier.padding(top = 8.dp).size(size).clip(CircleShape).background(Color(0xFFF3F1EA)),
        contentAlignment = Alignment.Center,
    ) {
        // Only a null URL falls back to letters; a URL that fails to load still takes the image
        // branch.
        if (imageUrl != null) {
            AsyncImage(model = imageUrl, contentDescription = brandName, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        } else {
            Text(brandName.take(2).uppercase(), color = Ink, fontWeight = FontWeight.Bold)
        }
    }
}

/** Image, brand, name and the default variant's price with the sale applied; the button adds one pack. */
@Composable
fun ProductTile(
    product: StoreProduct,
    modifier: Modifier = Modifier,
    onOpen: () -> Unit,
    onAdd: (Int) -> Unit,
    sale: StoreSale?,
    onBrand: (String) -> Unit = {},
) {
    // The tile prices the default variant, else the first variant, else nothing when the list is
    // empty.
    val variant = product.variants.firstOrNull { it.isDefault } ?: product.variants.firstOrNull()
    // When salePrices returns null, the whole price block below is left out.
    val prices = salePrices(variant, product.brand, sale)
    Card(
        modifier = modifier.padding(4.dp).clickable(onClick = onOpen),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(8.dp)) {
            // Unlike the product gallery, the tile prefers the thumbnail over the full image.
            AsyncImage(
                model = imageUrl(product.images.firstOrNull()?.let { it.thumbnailUrl ?: it.url }),
                contentDescription = product.name,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF3F1EA)),
                contentScale = ContentScale.Crop,
            )
            // The brand name opens the brand only when it has a slug.
            product.brand?.let { brand ->
                Text(brand.name, fontSize = 11.sp, color = Color(0xFF6B7B5E), modifier = Modifier.clickable { brand.slug?.let(onBrand) })
            }
            Text(product.name, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = DeepGreen, maxLines = 2)
            if (prices != null) {
                // The old price is struck through and shown only when the sale supplies one.
                prices.oldPrice?.let { Text(it.formatPrice(), fontSize = 11.sp, color = Color(0xFF9E9E9E), textDecoration = TextDecoration.LineThrough) }
                Text(prices.price.formatPrice(), fontWeight = FontWeight.Bold, color = DeepGreen)
                // The per-unit price is computed from the same variant as the main price.
                Text(formatPricePerUnit(variant), fontSize = 10.sp, color = Color(0xFF6B7B5E))
            }
            // Adding needs stock and a variant. The label depends only on stock, so an in-stock
            // product with no variants shows a disabled "В корзину". One pack is added per tap.
            Button(onClick = { onAdd(1) }, enabled = product.inStock && variant != null, modifier = Modifier.fillMaxWidth()) {
                Text(if (product.inStock) "В корзину" else "Нет в наличии")
            }
        }
    }
}
