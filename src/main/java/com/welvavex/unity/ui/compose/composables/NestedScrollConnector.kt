/*
 * Converts Compose nested-scroll values into the integer axes, type flags and consumed arrays of
 * the View nested-scrolling API and back, and remembers one ViewInteropNestedScrollConnection per
 * View.
 */
package com.welvavex.unity.ui.compose.composables

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalView

/**
 * Returns 1 when only x moves at least half a pixel, 2 for only y, 3 for both and 0 otherwise;
 * e.g. (0.4, 3) gives 2.
 */
internal fun offsetDirectionFlags(offset: Offset): Int {
    return when {
        (Math.abs(offset.x) >= 0.5f && Math.abs(
            offset.y
        ) >= 0.5f) -> 3
        Math.abs(offset.x) >= 0.5f -> 1
        Math.abs(offset.y) >= 0.5f -> 2
        else -> 0
    }
}

/**
 * Negates the View-side pair and clamps each axis to the original offset, so consumed [-8, 2] with
 * offset (5, -3) gives (5, -2); throws unless the array has exactly two elements.
 */
internal fun IntArray.consumedToOffset(originalOffset: Offset): Offset {
    require(count() == 2)
    val x = this[0] * -1f
    val y = this[1] * -1f
    val packX = when {
        originalOffset.x >= 0f -> x.coerceAtMost(originalOffset.x)
        else -> x.coerceAtLeast(originalOffset.x)
    }
    val packY = when {
        originalOffset.y >= 0f -> y.coerceAtMost(originalOffset.y)
        else -> y.coerceAtLeast(originalOffset.y)
    }
    return Offset(packX, packY)
}

/**
 * Only UserInput counts as touch; every other source is non-touch.
 */
internal fun NestedScrollSource.sourceToFlag() = if (this == NestedScrollSource.UserInput) {
    0 // TYPE_TOUCH
} else {
    1 // TYPE_NON_TOUCH
}

/**
 * A [NestedScrollConnection] that passes down scroll events in Compose to be consumed by native Views
 * in the hierarchy.
 */
@Composable
fun rememberViewInteropNestedScrollConnection(
    view: View = LocalView.current
): NestedScrollConnection {
    // Keyed on view, so a new connection is built only when the view changes.
    return remember(view) {
        ViewInteropNestedScrollConnection(
            view
        )
    }
}
