/*
 * Renders one removable review-image thumbnail for a lazy list. The list calls invoke with an
 * index, and invoke runs the composable content lambda for items[index]. That lambda draws a
 * cropped 84dp rounded image and places a small close button over its top-end corner. Tapping the
 * button replaces the caller-owned reviewImages state with a list that no longer holds that image.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.StoreReviewImage

class ReviewImageBoxItem(
    private val items: List<StoreReviewImage>,
    private val reviewImages: MutableState<List<StoreReviewImage>>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * items[index] throws if the index is outside items, so items must be the same list the lazy
     * list was sized from.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val image = items[index]
        Box(
            modifier = Modifier,
        ) {
            // The model uses thumbnailUrl when it is non-null and otherwise url. clip comes before
            // border so the image corners are cut to the same 10dp shape the border draws.
            AsyncImage(
                model = imageUrl(image.thumbnailUrl ?: image.url),
                contentDescription = "\u0424\u043e\u0442\u043e \u043e\u0442\u0437\u044b\u0432\u0430",
                modifier = Modifier
                    .size(84.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        width = 1.dp,
                        color = Color(0xFFE5E8E5),
                        shape = RoundedCornerShape(10.dp),
                    ),
                contentScale = ContentScale.Crop,
            )
            // The callback is remembered by reviewImages and image, so one instance is reused
            // while both stay the same. List minus drops only the first equal element, so [a, b,
            // a] - a gives [b, a]. The state gets a new list instead of being changed in place, so
            // its readers recompose.
            val onRemove: () -> Unit = remember(reviewImages, image) {
                { reviewImages.value = reviewImages.value - image }
            }
            // Box draws its children in order, so this button sits on top of the image; align is
            // available because this runs in the Box scope.
            IconButton(
                onClick = onRemove,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
                    .background(color = Color(0xCC142C13), shape = CircleShape),
            ) {
                // With a null contentDescription the icon is treated as decorative.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White,
                )
            }
        }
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
