package com.welvavex.unity.ui

import com.welvavex.unity.util.PickListItem
import org.greenrobot.eventbus.EventBus

/**
 * Higher order function that takes the selected PickListItem and posts the WorkOrderTypeArgs
 * with PickListItem.value.
 */
internal object FilteredPublisher : (PickListItem<*>) -> Unit {

    override fun invoke(pickListItem: PickListItem<*>) {
        // The value must be a Long, or the cast throws ClassCastException.
        val inputId = pickListItem.value as Long
        EventBus.getDefault().post(WorkOrderTypeArgs(inputId))
    }
}
