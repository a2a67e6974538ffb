/*
 * Singleton function that maps any item to a null key.
 */
package com.example.orehi.ui_components

object LazyItemsKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
