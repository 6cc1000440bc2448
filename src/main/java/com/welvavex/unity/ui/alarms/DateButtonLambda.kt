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
 * Label of the date button. Arity 3 matches the row scope, composer and changed flags.
 */
internal class DateButtonLambda(private val dateTime: MutableState<DateTime>) : Lambda<Unit>(3) {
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
                    -815725197,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TimeRangeSelector.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:344)"
                )
            }
            // Reading dateTime.value here subscribes this label to the state. A new date written
            // by the picker redraws it even though the changed flags do not change.
            Text(
                text = DateTimeUtils.instance.formatDate(dateTime.value.toDate()),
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
