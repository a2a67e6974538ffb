/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.example.orehi.ui_components

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
