/*
 * Callback object forwarding each invocation to the view model's loadBrands.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreContentViewModel

private class LoadBrandsAction(
    private val viewModel: StoreContentViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadBrands()
    }
}
