/*
 * Exposes StoreCartViewModel.remove as a StoreCartItem callback bound to one view model.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreCartViewModel
import com.example.orehi.retrofit.StoreCartItem

fun cartRemoveRef(viewModel: StoreCartViewModel): (StoreCartItem) -> Unit = viewModel::remove
