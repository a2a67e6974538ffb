/*
 * Supplies a RowScope composable label, shaped for a Material 3 button's content slot.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val laterLabel: @Composable RowScope.() -> Unit = {
    Text("Позже", fontSize = 14.sp)
}
