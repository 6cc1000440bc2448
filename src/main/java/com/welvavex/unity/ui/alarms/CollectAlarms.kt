package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ws.telog.TelogAlarm

/**
 * Suspends while collecting; every emitted alarm list becomes this state's value.
 */
private suspend fun ProduceStateScope<List<TelogAlarm>>.collectAlarms(fragment: TelogAlarmsFragment) = fragment.viewModel.alarmsListStateFlow.collect(
    AlarmsListCollector(fragment, this)
)
