package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Lambda implementation for providing the contents of the composition root view.
 */
internal class OnCreateContentLambda(
    private val activity: TelogAlarmsFilterActivity,
    private val selectedItemIndex: MutableState<Int?>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Recomposition is skipped only when the changed bits report no change and the composer
        // allows skipping.
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    346701130,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmsFilterActivity.onCreate.<anonymous>.<anonymous> (TelogAlarmsFilterActivity.kt:59)"
                )
            }
            // The same selected-index state is passed down, so index changes made in the screen
            // are visible to the activity.
            activity.TelogAlarmsFilterScreenContent(activity.filterItems, selectedItemIndex, composer, 0b1000000000)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the previously emitted content is kept.
            composer.skipToGroupEnd()
        }
    }
}
