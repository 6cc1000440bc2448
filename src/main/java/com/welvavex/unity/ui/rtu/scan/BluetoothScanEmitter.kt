package com.welvavex.unity.ui.rtu.scan

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

internal class BluetoothScanEmitter(
    private val produceState: ProduceStateScope<Boolean>,
    private val activity: BluetoothScanActivity,
) : FlowCollector<Boolean> {
    /**
     * The state always takes the latest value, but only true triggers any action.
     */
    override suspend fun emit(value: Boolean) {
        produceState.value = value
        if (value) {
            // A set device filter skips scanning: the scan stops and the matching screen opens
            // directly. Live readings win over the add workflow, and tamper is the fallback.
            val filteredDevice = BluetoothScanActivity.getViewModel(activity).getDeviceFilter().value
            if (filteredDevice != null) {
                BluetoothScanActivity.stopScanStatic(activity)
                if (BluetoothScanActivity.getViewModel(activity).isLiveReadingsMode) {
                    BluetoothScanActivity.launchLiveDataActivityStatic(activity, filteredDevice)
                } else {
                    if (BluetoothScanActivity.getViewModel(activity).isAddWorkflow) {
                        BluetoothScanActivity.launchWizardActivityStatic(activity, filteredDevice)
                    } else {
                        BluetoothScanActivity.launchTamperActivityStatic(activity, filteredDevice)
                    }
                }
            } else {
                // With no filter, each true value starts a new scan.
                BluetoothScanActivity.getViewModel(activity).startScan()
            }
        }
    }
}
