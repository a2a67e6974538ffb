/*
 * Adapts an item-based grid span function to the index-based form a lazy grid asks for, reading
 * the item at each index.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class SearchResultsSpanAt(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : ((LazyGridItemSpanScope, Int) -> GridItemSpan) {
    /**
     * An index outside items throws, as list access does.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
