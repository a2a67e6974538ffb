/*
 * Renders one fixed-size thumbnail for a list index and ties it to a shared PagerState. Reading
 * the pager's current page picks the border, and a tap launches an animated scroll in the supplied
 * scope. It implements the lazy item content lambda type, so an instance can be passed directly as
 * per-index item content. The image falls back from thumbnail to full URL, then to a logo
 * placeholder.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.example.orehi.R
import com.example.orehi.retrofit.StoreImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.example.orehi.ui.theme.DeepGreen

// Thumbnail in the product gallery strip; tapping it moves the pager to that page.
internal class CatalogGalleryItem(
    private val items: List<StoreImage>,
    private val galleryPagerState: PagerState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, i: Int) {
        // The index must lie within items; an index past the end throws.
        val image = items[i]
        // Reading currentPage here makes this item recompose whenever the pager moves to another
        // page, so the border follows the pager.
        val selected = i == galleryPagerState.currentPage
        val borderWidth = if (selected) 2.dp else 1.dp
        val borderColor = if (selected) DeepGreen else Color(0xFFE5E8E5)
        // Keyed on scope, pager state and index, so the same click lambda is reused across
        // recompositions and a new index builds a fresh one.
        val galleryItemClick =
            remember(coroutineScope, galleryPagerState, i) {
                {
                    coroutineScope.launch { galleryPagerState.animateScrollToPage(i) }
                    // Returning Unit explicitly makes the lambda () -> Unit rather than returning
                    // the launched Job, matching clickable's onClick type.
                    Unit
                }
            }

        Box(
            modifier =
                Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .border(borderWidth, borderColor, RoundedCornerShape(12.dp))
                    .clickable(onClick = galleryItemClick),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null thumbnailUrl falls back to the full url, and a null result from imageUrl
            // selects the placeholder branch.
            val previewUrl = imageUrl(image.thumbnailUrl ?: image.url)
            if (previewUrl != null) {
                AsyncImage(
                    model = previewUrl,
                    contentDescription = "Фото ${i + 1}",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Placeholder: a filled box with the logo centred at 28dp, marked decorative with
                // a null contentDescription.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(Color(0xFF0F1712)),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.orehi_logo_main),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }
        }
    }
}
