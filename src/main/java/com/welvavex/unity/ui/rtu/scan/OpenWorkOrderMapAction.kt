package com.welvavex.unity.ui.rtu.scan

import com.welvavex.unity.App
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetailItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OpenWorkOrderMapAction(
    private val domainItemListItem: DomainItemListItem,
    private val activity: BluetoothScanActivity
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Opens the map on this item's geometry for the current session user and module, as a
     * work-order feature titled with the item's display name.
     */
    override fun invoke() {
        val geometry = domainItemListItem.geometry
        App.startMapActivity(activity, State.getSession().currentUserId, State.getSession().currentModuleId, geometry, true, domainItemListItem.id, domainItemListItem.workOrderTypeId, false, false, false, domainItemListItem.displayName, FeatureDetailItem.FeatureDetailType.WORK_ORDER)
    }
}
