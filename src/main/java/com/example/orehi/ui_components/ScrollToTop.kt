/*
 * Suspends while animating a lazy list back to index zero.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(listState: LazyListState){
    listState.animateScrollToItem(0)
}
