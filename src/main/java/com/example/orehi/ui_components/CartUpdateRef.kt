/*
 * Exposes StoreCartViewModel.update as a (StoreCartItem, Int) callback bound to one view model.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreCartViewModel
import com.example.orehi.retrofit.StoreCartItem

fun cartUpdateRef(viewModel: StoreCartViewModel): (StoreCartItem, Int) -> Unit = viewModel::update
