/*
 * Maps a list index to the key of the item there.
 */
package com.example.orehi.ui_components

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(proxy: Int): Any? = key(items[proxy])
}
