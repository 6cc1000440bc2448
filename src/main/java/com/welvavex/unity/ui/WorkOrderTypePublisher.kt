/*
 * Posts a WorkOrderTypeArgs event carrying the picked item's value, which must be a Long.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.util.PickListItem
import org.greenrobot.eventbus.EventBus

internal object WorkOrderTypePublisher : (PickListItem<*>) -> Unit {

    override fun invoke(pickListItem: PickListItem<*>) {
        val inputId = pickListItem.value as Long
        EventBus.getDefault().post(WorkOrderTypeArgs(inputId))
    }
}
