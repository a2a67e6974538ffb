/*
 * Returns null for every index; items[index] still throws when the index is out of range.
 */
package com.example.orehi.ui_components

private class ItemsIndexedTypeFunction(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
