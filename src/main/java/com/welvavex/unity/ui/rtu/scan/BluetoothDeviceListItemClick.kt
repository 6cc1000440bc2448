package com.welvavex.unity.ui.rtu.scan

import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.DomainItemRef
import com.welvavex.unity.State
import org.greenrobot.eventbus.EventBus

internal class BluetoothDeviceListItemClick(
    private val activity: BluetoothScanActivity,
    private val device: DiscoveredBluetoothDevice,
) : Function0<Unit> {
    /**
     * The matched item is looked up before branching, but only the domain-item search uses it; if
     * no serial number matches, the posted name is null.
     */
    override fun invoke() {
        val matchedDomainItem = BluetoothScanActivity.getViewModel(activity).getMatchedDomainItems()
            .find { it.serialNumber == device.serialNumber }
        // The add workflow takes precedence over domain-item search, and when neither flag is set
        // a click does nothing.
        if (BluetoothScanActivity.getViewModel(activity).isAddWorkflow) {
            BluetoothScanActivity.launchWizardActivityStatic(activity, device)
        } else if (BluetoothScanActivity.getViewModel(activity).isDomainItemSearch) {
            EventBus.getDefault().post(
                DomainItemRef(
                    State.session.getCurrentClassificationId(),
                    BluetoothScanActivity.getViewModel(activity)
                        .getDomainItemTypeData()
                        .id,
                    matchedDomainItem?.getDomainItem()?.name
                )
            )
        }
    }
}
