/*
 * Wraps a gallery jump as a no-argument callback; each call launches a coroutine in the held scope
 * that scrolls the pager to index.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class GalleryScrollAction(
    private val scope: CoroutineScope,
    private val galleryPagerState: PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { galleryPagerState.scrollToPage(index) }
    }
}
