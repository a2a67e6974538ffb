/*
 * Wraps a call to storeShellBack as a no-argument function object. It holds the catalog view model,
 * the back stack, the catalog state, the route and the selected tab until invoked. invoke passes
 * them through unchanged and returns whatever the action returns.
 */
package com.example.orehi.ui_components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.orehi.presentation.StoreCatalogViewModel

class StoreShellBackAction(
    private val model: StoreCatalogViewModel,
    private val stack: SnapshotStateList<*>,
    private val state: State<*>,
    private val route: MutableState<*>,
    private val tab: MutableIntState,
) : () -> Any? {
    override fun invoke(): Any? {
        return storeShellBack(model, stack, state, route, tab)
    }
}
