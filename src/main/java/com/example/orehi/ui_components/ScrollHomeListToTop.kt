/*
 * Animates the home list back to item 0. From index 7 onward, it first snaps to item 6.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollHomeListToTop(homeListState: LazyListState) {
    // Jump near the top first so the animated scroll stays short.
    if (homeListState.firstVisibleItemIndex > 6) {
        homeListState.scrollToItem(index = 6)
    }
    homeListState.animateScrollToItem(index = 0)
}
