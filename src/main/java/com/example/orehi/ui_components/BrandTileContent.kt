/*
 * Draws one brand tile: a square white box holding the brand's first logo image, or its initials
 * when no logo URL resolves, with the brand name on one line beneath it.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.StoreBrand
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Ink

private class BrandTileContent(private val brand: StoreBrand) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The box fills the width at aspect ratio 1, so every logo area is square whatever the
            // image size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                // Only the first image is considered, and its url is preferred, with thumbnailUrl
                // used only when url is null; a null or empty images list gives null.
                val logo = brand.images?.firstOrNull()?.let { it.url ?: it.thumbnailUrl }
                // The result is resolved through imageUrl, and a null result falls through to the
                // initials branch.
                val logoUrl = imageUrl(logo)
                if (logoUrl != null) {
                    // ContentScale.Fit keeps the whole logo visible inside the square without
                    // cropping it.
                    AsyncImage(
                        model = logoUrl,
                        contentDescription = brand.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    // No logo: show the brand's initials instead
                    Text(
                        text = brand.name.take(2).uppercase(),
                        color = Ink,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // maxLines = 1 keeps a long name to a single line, so tile height does not grow with
            // name length.
            Text(
                text = brand.name,
                modifier = Modifier.padding(top = 4.dp),
                color = DeepGreen,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}
