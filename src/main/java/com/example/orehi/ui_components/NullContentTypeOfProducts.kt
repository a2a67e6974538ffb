/*
 * Returns null as the content type for every product, so all products share one type.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

object NullContentTypeOfProducts : (StoreProduct) -> Nothing? {
    override fun invoke(it: StoreProduct): Nothing? = null
}
