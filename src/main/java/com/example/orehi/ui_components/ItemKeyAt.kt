/*
 * Maps a grid index to a key by applying key to that list element.
 */
package com.example.orehi.ui_components

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
