/*
 * Maps a list index to its item, then applies the key function.
 */
package com.example.orehi.ui_components

private class SearchResultsKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
