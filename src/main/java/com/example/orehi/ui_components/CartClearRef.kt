/*
 * Exposes StoreCartViewModel.clear as a no-argument callback bound to one view model.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreCartViewModel

fun cartClearRef(viewModel: StoreCartViewModel): () -> Unit = viewModel::clear
