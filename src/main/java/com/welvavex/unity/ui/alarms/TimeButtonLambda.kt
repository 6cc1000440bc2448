package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.ui.rtu.theme.TelogColors
import e1.TextUnits
import kotlin.jvm.internal.Lambda
import org.joda.time.DateTime

/**
 * Label of the time button, like DateButtonLambda but showing only the time.
 */
internal class TimeButtonLambda(private val dateTime: MutableState<DateTime>) : Lambda<Unit>(3) {
    @Composable
    operator fun invoke(
        buttonScope: RowScope, composer: Composer,
        changed: Int
    ) {
        // Skip when nothing this content depends on has changed
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1002375836,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TimeRangeSelector.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:372)"
                )
            }
            // Reading dateTime.value subscribes this label to the state, so a time set through
            // ShowTimePicker redraws it without any change in the changed flags.
            Text(
                text = DateTimeUtils.instance.formatTime(
                    dateTime.value.toDate()
                ),
                fontSize = TextUnits.d(14),
                color = TelogColors.getBlueLight(),
                lineHeight = TextUnits.d(19),
                fontWeight = FontWeight.c()
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
