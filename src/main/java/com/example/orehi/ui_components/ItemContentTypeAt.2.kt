/*
 * Maps a list index to the content type of the item at that index.
 */
package com.example.orehi.ui_components

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(proxy: Int): Any? = contentType(items[proxy])
}
