/*
 * Adapts the view model's loadHome into a no-argument callback that runs on each invoke.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreCatalogViewModel

private class LoadHomeAction(
    private val viewModel: StoreCatalogViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadHome()
    }
}
