package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ws.telog.TelogAlarm
import kotlinx.coroutines.flow.FlowCollector

internal class AlarmsListCollector(
    private val fragment: TelogAlarmsFragment,
    private val scope: ProduceStateScope<List<TelogAlarm>>,
) : FlowCollector<List<TelogAlarm>> {
    /**
     * Each emitted list replaces the produced state whole and logs its size, which is zero for an
     * empty list.
     */
    override suspend fun emit(value: List<TelogAlarm>) {
        AppLog.logDebug("Successfully received ${value.size} alarms for site ${fragment.siteId}")
        scope.value = value as MutableList<TelogAlarm>
    }
}
