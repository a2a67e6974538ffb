/*
 * Suspends while the pager animates to the given page, so it needs a coroutine.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.pager.PagerState

/** Плавно прокручивает галерею к странице [index]. */
suspend fun scrollGalleryToPage(
    galleryPagerState: PagerState,
    index: Int
) {
    galleryPagerState.animateScrollToPage(index)
}
