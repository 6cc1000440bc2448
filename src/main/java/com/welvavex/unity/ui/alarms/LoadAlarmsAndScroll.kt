package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.lazy.LazyListState
import com.welvavex.unity.ws.telog.TelogAlarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TelogAlarmsFragment.loadAlarmsAndScroll(
    alarms: List<TelogAlarm>,
    alarmsListState: LazyListState
) {
    // The empty check below looks at the alarms passed in, not at what reloadAlarms produces.
    viewModel.reloadAlarms()
    if (alarms.isNotEmpty()) {
        // The scroll always runs on Dispatchers.Main, whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            alarmsListState.scrollToItem(0)
        }
    }
}
