/*
 * Turns a per-item key function into an index-based one by reading items[index] first; an index
 * outside the list throws.
 */
package com.example.orehi.ui_components

class CatalogListItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
