package com.welvavex.unity.ui.alarms

import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption

/**
 * Lambda implementation for providing copies of the filter options that can be used to filter telog alarms data.
 */
internal class FilterOptionsLambda(
    private val filterItem: TelogAlarmsFilterItem
) : Function0<ArrayList<TelogAlarmsFilterOption>> {
    override fun invoke(): ArrayList<TelogAlarmsFilterOption> {
        return ArrayList(
            filterItem.items.values.map {
                // Each option is copied so edits made through the returned list leave
                // filterItem.items untouched.
                it.copy()
            }
        )
    }
}
