/*
 * Turns a per-item content-type function into an index-based one by reading items[index] first; an
 * index outside the list throws.
 */
package com.example.orehi.ui_components

class CatalogListItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
