/*
 * Exposes StoreFavoritesViewModel.toggle as a String callback bound to one view model.
 */
package com.example.orehi.ui_components

import com.example.orehi.presentation.StoreFavoritesViewModel

fun favoriteToggleRef(viewModel: StoreFavoritesViewModel): (String) -> Unit = viewModel::toggle
