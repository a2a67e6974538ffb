/*
 * Turns a per-item content-type function into an index-based lookup over a fixed list.
 */
package com.example.orehi.ui_components

class LazyItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * The result may be null, since the wrapped function may return null.
     */
    override operator fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
