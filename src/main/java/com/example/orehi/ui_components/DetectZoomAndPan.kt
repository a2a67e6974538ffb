/*
 * Turns pinch and drag input into zoom and pan values held in three caller-owned float states,
 * which the caller reads to transform its content. Two or more pointers change the scale within 1
 * to 4.5 and move the offset, while one pointer only pans once the scale exceeds 1.05. Offsets
 * stay clamped to half the extra width or height that the scale adds.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectZoomAndPan(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) = awaitEachGesture {
    // Starts the gesture even if a child has already consumed the first down.
    awaitFirstDown(requireUnconsumed = false)
    while (true) {
        val event = awaitPointerEvent()
        val pointerCount = event.changes.size

        if (pointerCount >= 2) {
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()

            val newScale = (scale.floatValue * zoom).coerceIn(1f, 4.5f)
            scale.floatValue = newScale

            if (newScale > 1f) {
                // Width 1000 at scale 2 gives 1000 * 1 / 2, so offsetX may range from -500 to 500.
                val maxPanX = size.width * (newScale - 1f) / 2 * 1f
                val maxPanY = size.height * (newScale - 1f) / 2 * 1f
                offsetX.floatValue =
                    (offsetX.floatValue + pan.x).coerceIn(-maxPanX, maxPanX)
                offsetY.floatValue =
                    (offsetY.floatValue + pan.y).coerceIn(-maxPanY, maxPanY)
            } else {
                // At scale 1 there is no room to pan, so both offsets return to zero.
                offsetX.floatValue = 0f
                offsetY.floatValue = 0f
            }
            // Marks the changes consumed so other pointer handlers can see this gesture was used.
            event.changes.forEach { it.consume() }
        } else if (pointerCount == 1 && scale.floatValue > 1.05f) {
            // Handle Panning with a single finger when zoomed in
            val pan = event.calculatePan()
            val maxPanX = size.width * (scale.floatValue - 1f) / 2
            val maxPanY = size.height * (scale.floatValue - 1f) / 2

            offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-maxPanX, maxPanX)
            offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-maxPanY, maxPanY)
            event.changes.forEach { it.consume() }
        }
        // The gesture ends once every pointer is lifted, and awaitEachGesture then waits for the
        // next first down.
        if (event.changes.none { it.pressed }) break
    }
}
