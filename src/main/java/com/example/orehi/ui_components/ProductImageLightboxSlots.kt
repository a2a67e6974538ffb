/*
 * Keeps the lightbox's close icon as one lambda in a singleton object, built once and returned as
 * the same instance on every read.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Compose object для сохранения стабильных ссылок
object ProductImageLightboxSlots {

    /**
     * Draws only a white 20 dp Close icon with no click handling, so dismissing the lightbox
     * depends on the element that wraps it.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Закрыть",
            tint = Color.White,
            modifier = Modifier.size(20.dp)
        )
    }
}
