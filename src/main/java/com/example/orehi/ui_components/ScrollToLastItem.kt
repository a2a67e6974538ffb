/*
 * Animates a lazy list to its final item, doing nothing when the list is empty.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToLastItem(listState: LazyListState){
    val totalItems = listState.layoutInfo.totalItemsCount
    if (totalItems > 0) {
        listState.animateScrollToItem(totalItems-1)
    }
}
