package com.welvavex.unity.ui.alarms

import androidx.compose.material.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import org.joda.time.DateTime

/**
 * Back-button content of the top bar. Clicking it returns the current range through
 * ApplyTimeRangeAction.
 */
internal class TimeRangeBackButtonContent(private val startDateTime: MutableState<DateTime>, private val endDateTime: MutableState<DateTime>, private val activity: TelogAlarmTimeRangeActivity, private val dirty: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb == 0x2 && composer.i()
        ) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    168789733,
                    changed,
                    -0x1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TelogAlarmTimeRangeScreenContent.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:96)"
                )
            }
            // Reuse the remembered click action unless a captured value changed
            composer.x(1618982084)
            // Start, end and activity are joined with or instead of ||, so all three checks run on
            // every pass.
            val invalid = composer.Q(startDateTime) or composer.Q(endDateTime) or composer.Q(activity)
            var onClick = composer.y()
            if (invalid || onClick === Composer.a.a()) {
                onClick = ApplyTimeRangeAction(
                    activity = activity,
                    startDateTime = startDateTime,
                    endDateTime = endDateTime
                )
                composer.r(onClick)
            }
            composer.P()
            IconButtonKt.IconButton(
                onClick as () -> Unit, null, false, null, ComposableSingletonsTelogAlarmTimeRangeActivity.timeRangeIconLambda, composer, 24576, 14
            )
            // The trace is closed only under the same ComposerKt.K() check that opened it, so
            // start and end stay paired.
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
