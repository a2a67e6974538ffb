/*
 * Turns a per-item key function into an index-based lookup over a fixed list.
 */
package com.example.orehi.ui_components

class LazyItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    /**
     * An index outside the list throws from the list lookup.
     */
    override operator fun invoke(index: Int): Any =
        key.invoke(items[index])
}
