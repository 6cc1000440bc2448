package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welvavex.unity.ws.telog.TelogAlarm

/**
 * Composable body that reads the three states and passes their current values to ScreenContent.
 */
internal class AlarmsScreenLambda(
    private val fragment: TelogAlarmsFragment,
    private val alarmsList: State<List<TelogAlarm>>,
    private val isLoading: State<Boolean>,
    private val isError: State<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Skip the group when nothing changed and the composer allows skipping
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are emitted only while a trace is being recorded.
            if (isTraceInProgress()) {
                traceEventStart(
                    -991118474,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmsFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (TelogAlarmsFragment.kt:198)"
                )
            }
            // Reading each State's value here makes this group recompose whenever any of the three
            // changes.
            fragment.ScreenContent(
                alarmsList.value,
                isLoading.value,
                isError.value,
                TelogAlarmsViewModel.isEnabledByDefault,
                composer,
                32776
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
