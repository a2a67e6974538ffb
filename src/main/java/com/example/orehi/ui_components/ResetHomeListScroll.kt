/*
 * Snaps the home list to item 0 instantly, with no animation.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.LazyListState

suspend fun resetHomeListScroll(homeListState: LazyListState) {
    homeListState.scrollToItem(index = 0)
}
