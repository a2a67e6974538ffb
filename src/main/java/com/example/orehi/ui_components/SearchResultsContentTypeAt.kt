/*
 * Applies an item-based content type function to the item at a list index.
 */
package com.example.orehi.ui_components

private class SearchResultsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
