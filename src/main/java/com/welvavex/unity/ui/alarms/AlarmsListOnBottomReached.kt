package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.lazy.LazyListState
import com.welvavex.common.util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Loads more alarms when the list reaches its bottom and not all alarms are shown yet
 */
internal class AlarmsListOnBottomReached(
    private val alarmsListState: LazyListState,
    private val fragment: TelogAlarmsFragment
) : () -> Unit {
    
    override fun invoke() {
        // The last list item is the loading item
        val totalItems = alarmsListState.layoutInfo.totalItemsCount - 1
        AppLog.logDebug("TelogAlarmsFragment: alarmsListState.OnBottomReached (total items: $totalItems)")
        
        // Loads more only while the shown alarm count differs from the view model's total, e.g. 40
        // shown of 40 stops loading.
        if (totalItems != fragment.viewModel.totalCount) {
            // GlobalScope is not bound to the list, so the load keeps running after the screen
            // leaves composition.
            GlobalScope.launch(Dispatchers.IO) {
                fragment.viewModel.loadMoreAlarms()
            }
        }
    }
}
