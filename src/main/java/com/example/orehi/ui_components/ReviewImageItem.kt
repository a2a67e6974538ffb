/*
 * Renders a read-only review-image tile for a lazy list. invoke passes the index to the content
 * lambda, which shows items[index] as a cropped 96dp thumbnail with rounded corners and a border.
 * Unlike ReviewImageBoxItem, it has no close button and changes no state.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.StoreReviewImage

class ReviewImageItem(
    private val items: List<StoreReviewImage>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * The index must be within items, or items[index] throws.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val image = items[index]
        AsyncImage(
            model = imageUrl(image.thumbnailUrl ?: image.url),
            contentDescription = image.alt ?: "\u0424\u043e\u0442\u043e \u0432 \u043e\u0442\u0437\u044b\u0432\u0435",
            modifier = Modifier
                .size(96.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    width = 1.dp,
                    color = Color(0xFFE5E8E5),
                    shape = RoundedCornerShape(10.dp),
                ),
            contentScale = ContentScale.Crop,
        )
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        (content as ComposableLambda).invoke(scope, index, composer, changed)
    }
}
