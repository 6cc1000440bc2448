package com.welvavex.unity.ui.compose.composables

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.nestedscroll.a_2
import androidx.compose.ui.input.nestedscroll.c_2
import androidx.compose.ui.platform.LocalView
import app.geometry.f_2
import app.geometry.g_2
import v8.m_2

/**
 * Bit 1 is x and bit 2 is y, so 3 means both. A component under 0.5 in magnitude is ignored, e.g.
 * (0.3, 4) gives 2.
 */
internal fun offsetDirectionFlags(offset: f_2): Int {
    return when {
        (Math.abs(f_2.o(offset)) >= 0.5f && Math.abs(
            f_2.p(offset)
        ) >= 0.5f) -> 3
        Math.abs(f_2.o(offset)) >= 0.5f -> 1
        Math.abs(f_2.p(offset)) >= 0.5f -> 2
        else -> 0
    }
}

internal fun IntArray.consumedToOffset(originalOffset: f_2): f_2 {
    // Holds exactly x then y. Any other size throws IllegalArgumentException.
    require(count() == 2)
    // Values come from the view's convention, so the sign is flipped back to Compose's.
    val x = this[0] * -1f
    val y = this[1] * -1f
    val packX = when {
        f_2.o(originalOffset) >= 0f -> m_2.f(
            x,
            f_2.o(originalOffset)
        )
        else -> m_2.c(x, f_2.o(originalOffset))
    }
    val packY = when {
        f_2.p(originalOffset) >= 0f -> m_2.f(
            y,
            f_2.p(originalOffset)
        )
        else -> m_2.c(y, f_2.p(originalOffset))
    }
    return g_2.a(packX, packY)
}

/**
 * Touch input maps to 0; every other source maps to 1.
 */
internal fun Int.sourceToFlag() = if (c_2.e(
        this,
        c_2.a.a()
    )
) {
    0 // TYPE_TOUCH
} else {
    1 // TYPE_NON_TOUCH
}

/**
 * A [a_2] that passes down scroll events in Compose to be consumed by native Views
 * in the hierarchy.
 */
@Composable
fun rememberViewInteropNestedScrollConnection(
    view: View = LocalView.current
): a_2 {
    return remember(view) {
        ViewInteropNestedScrollConnection(
            view
        )
    }
}
