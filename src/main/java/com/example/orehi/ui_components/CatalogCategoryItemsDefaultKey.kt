/*
 * A default function that ignores its argument and always returns null.
 */
package com.example.orehi.ui_components

/** Тип контента по умолчанию: всегда null. */
data object CatalogCategoryItemsDefaultKey : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null
}
