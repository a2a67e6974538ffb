/*
 * Wraps a call to storeShellAction40 as a no-argument function object. It holds the catalog view
 * model, a snapshot list, two states and an int state until invoked. invoke forwards them
 * unchanged and returns whatever the action returns.
 */
package com.example.orehi.ui_components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.orehi.presentation.StoreCatalogViewModel

class StoreShellLambda40(
    private val model: StoreCatalogViewModel,
    private val list: SnapshotStateList<*>,
    private val state: State<*>,
    private val mutableState: MutableState<*>,
    private val intState: MutableIntState,
) : () -> Any? {
    override fun invoke(): Any? {
        return storeShellAction40(model, list, state, mutableState, intState)
    }
}
