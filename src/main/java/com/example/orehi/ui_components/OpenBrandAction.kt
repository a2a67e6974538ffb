/*
 * Binds one brand to a no-argument callback that opens it in the view model by slug.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreContentViewModel
import com.example.orehi.retrofit.StoreContentBrand

private class OpenBrandAction(
    private val viewModel: StoreContentViewModel,
    private val brand: StoreContentBrand
) : () -> Unit {
    override fun invoke() {
        viewModel.openBrand(brand.slug)
    }
}
