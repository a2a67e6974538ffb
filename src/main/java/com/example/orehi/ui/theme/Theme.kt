/*
 * Wraps content in a Material 3 theme built from the palette colours and rounded corner shapes.
 * Before that, it sets the window's status bar to draw light icons, for a dark background, through
 * the insets controller.
 */
package com.example.orehi.ui.theme

import android.app.Activity
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

/**
 * Roles not listed here keep the defaults of lightColorScheme.
 */
private val LightColorScheme = lightColorScheme(
    primary = Forest,
    onPrimary = Milk,

    secondary = Olive,
    onSecondary = Milk,

    tertiary = Peach,
    onTertiary = Ink,

    background = Mint,
    onBackground = Ink,

    surface = Milk,
    onSurface = Ink,

    surfaceVariant = Cream,
    onSurfaceVariant = Forest,

    outline = Olive
)

/**
 * Corner radii grow from 8 dp to 30 dp across the five size slots.
 */
private val OrehiShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(24.dp),
    extraLarge = RoundedCornerShape(30.dp)
)

@Composable
fun OrehiTheme(
    content: @Composable () -> Unit
) {
    val view = LocalView.current

    // Skipped in edit mode, such as the IDE preview, where there is no real Activity window to
    // change.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the flag is set again each
        // time.
        SideEffect {
            // The cast expects the view's context to be the Activity itself; any other context
            // throws ClassCastException here.
            val window = (view.context as Activity).window
            WindowCompat.getInsetsController(window, view)
                .isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography,
        shapes = OrehiShapes,
        content = content
    )
}
