package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.welvavex.unity.ws.telog.TelogAlarm

/**
 * Composes the alarm list items followed by a loading item
 */
internal class AlarmsListContent(
    private val alarms: List<TelogAlarm>,
    private val fragment: TelogAlarmsFragment,
    private val isLoading: Boolean,
) : (LazyListScope) -> Unit {
    
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            items(alarms) { alarm ->
                AlarmItem(
                    alarm = alarm,
                    alarmClick = AlarmItemClick(fragment)
                )
            }
            
            // Always the last item, so alarm counts subtract one from totalItemsCount; it is added
            // even when the alarm list is empty.
            item {
                LoadingItem(isLoading = isLoading)
            }
        }
    }
}
