package com.welvavex.unity.ui.rtu.templates

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.Dp

internal class ScrollbarModifier(private val state: LazyListState, private val width: Dp) {
    @Composable
    fun scrollbarModifier(
        composed: Modifier
    ): Modifier {
        // Fades in quickly to 0.9 over 150 ms when scrolling starts, and out to zero over 500 ms.
        val alpha = animateFloatAsState( targetValue = if (state.isScrollInProgress) 0.9f else 0f, animationSpec = tween(
            durationMillis = if (state.isScrollInProgress) 150 else 500, delayMillis = 0 ) )
        // Remembered so the draw lambda is reused until the state, alpha or width changes.
        return composed.drawWithContent( remember(state, alpha, width) { DrawScrollbar(state, width, alpha) } )
    }

    @Composable
    operator fun invoke(
        composed: Modifier
    ): Modifier {
        return scrollbarModifier(composed)
    }
}
