/*
 * Animates a lazy list to the last item in the item count of its latest layout.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToLastItemAgain(listState: LazyListState){
    val totalItems = listState.layoutInfo.totalItemsCount
    // Zero items would give index -1, so the scroll is skipped.
    if (totalItems > 0) {
        listState.animateScrollToItem(totalItems-1)
    }
}
