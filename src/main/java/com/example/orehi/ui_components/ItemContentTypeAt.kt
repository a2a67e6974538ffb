/*
 * Returns contentType of the element at index; an out-of-range index throws.
 */
package com.example.orehi.ui_components

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
