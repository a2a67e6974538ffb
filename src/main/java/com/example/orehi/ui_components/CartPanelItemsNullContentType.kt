/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.example.orehi.ui_components

object CartPanelItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
