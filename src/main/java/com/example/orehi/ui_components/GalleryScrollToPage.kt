/*
 * Holds a pager and page index as a suspending function value; invoking it scrolls straight away
 * and ignores the scope argument.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

private class GalleryScrollToPage(
    private val galleryPagerState: PagerState,
    private val idx: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        galleryPagerState.scrollToPage(idx)
    }
}
