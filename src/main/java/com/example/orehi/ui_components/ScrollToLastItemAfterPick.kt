/*
 * Scrolls a lazy list, with animation, to its final item.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToLastItemAfterPick(listState: LazyListState){
    val totalItems = listState.layoutInfo.totalItemsCount
    // Empty lists are skipped, since their last index would be -1.
    if (totalItems > 0) {
        listState.animateScrollToItem(totalItems-1)
    }
}
