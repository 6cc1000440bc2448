package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import org.joda.time.DateTime

/**
 * Root content of the activity. It hands both the start and end state holders to
 * showScreenContent.
 */
internal class ScreenContent(
    private val activity: TelogAlarmTimeRangeActivity,
    private val startDateTime: MutableState<DateTime>,
    private val endDateTime: MutableState<DateTime>
) : Lambda<Unit>(2) {
    @Composable
    operator fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing this content depends on has changed
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2101491946,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.onCreate.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:77)"
                )
            }
            // A changed value of 0 tells the callee nothing about its arguments, so it compares
            // them itself.
            activity.showScreenContent(startDateTime, endDateTime, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
