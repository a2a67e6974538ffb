/*
 * Adapts a key selector taking index and item into one taking only the index.
 */
package com.example.orehi.ui_components

private class ItemsIndexedKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
