/*
 * Adapts a variant-choice callback to onAdd, adding one unit of the chosen variant of the related
 * product.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreProduct

private class AddRelatedProductVariant(
    private val onAdd: (String, String, Int) -> Unit,
    private val related: StoreProduct,
) : (String) -> Unit {
    override fun invoke(variantId: String) {
        onAdd(related.id, variantId, 1)
    }
}
