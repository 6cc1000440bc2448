package com.welvavex.unity.ui.rtu.scan

import com.welvavex.unity.DomainItemRef
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.greenrobot.eventbus.EventBus

internal class RtuDomainItemSearchAction(
    private val activity: BluetoothScanActivity,
    private val domainItemListItem: DomainItemListItem
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Posts a DomainItemRef on the default EventBus.
     */
    override fun invoke() {
        val eventBus = EventBus.getDefault()
        val currentClassificationId = State.getSession().currentClassificationId
        val domainItemType = activity.viewModel.domainItemTypeData.value
        val password = domainItemListItem.domainItem.password
        // The event carries the session's current classification, the current domain item type and
        // this item's password.
        eventBus.post(DomainItemRef(currentClassificationId, domainItemType, password))
    }
}
