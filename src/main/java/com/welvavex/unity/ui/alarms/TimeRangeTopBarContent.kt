package com.welvavex.unity.ui.alarms

import androidx.compose.material.AppBarKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.ui.rtu.theme.TelogColors
import org.joda.time.DateTime

/**
 * Top bar of the time-range screen, with a fixed title, a blueDark background and the back button.
 */
internal class TimeRangeTopBarContent(
    private val startDateTime: MutableState<DateTime>,
    private val endDateTime: MutableState<DateTime>,
    private val activity: TelogAlarmTimeRangeActivity,
    private val dirty: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb == 0x2 && composer.i()) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    -696015765,
                    changed,
                    -0x1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TelogAlarmTimeRangeScreenContent.<anonymous> (TelogAlarmTimeRangeActivity.kt:92)"
                )
            }
            // A new TimeRangeBackButtonContent is built on each pass, so the button sees the
            // current start, end and activity. Its key 168789733 matches that class's trace key.
            AppBarKt.TopAppBar(
                ComposableSingletonsTelogAlarmTimeRangeActivity.timeRangeTitleLambda, null,
                ComposableLambdaKt.composableLambda(
                    composer,
                    168789733,
                    true,
                    TimeRangeBackButtonContent(
                        startDateTime = startDateTime,
                        endDateTime = endDateTime,
                        activity = activity,
                        dirty = dirty
                    )
                ), null, TelogColors.blueDark, Color.a.k(), 0f, composer, 221574, 0x4a
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
