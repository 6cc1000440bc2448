package com.welvavex.unity.ui.alarms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import com.welvavex.unity.ws.telog.TelogAlarm

internal class TopAppBarContent(
    private val expanded: Boolean,
    private val portrait: Boolean,
    private val alarm: TelogAlarm
) {

    @Composable
    operator fun invoke() {
        // The title is hidden only when expanded in portrait; in landscape it stays visible even
        // when expanded.
        AnimatedVisibility(
            !expanded || !portrait,
            enter = slideInVertically(initialOffsetY = SlideInOffset()::offsetY),
            exit = slideOutVertically(targetOffsetY = SlideOutOffset()::offsetY)
        ) {
            // Here `this` is the AnimatedVisibilityScope, which is passed on to the title.
            TitleContent(alarm).drawTitle(this)
        }
    }
}
