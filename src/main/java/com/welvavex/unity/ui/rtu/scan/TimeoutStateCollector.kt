package com.welvavex.unity.ui.rtu.scan

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

internal class TimeoutStateCollector(
    private val produceStateScope: ProduceStateScope<Boolean>,
    private val activity: BluetoothScanActivity
) : FlowCollector<Boolean> {

    /**
     * On timeout the timer is cancelled; stopScan runs only if at least one RTU was found.
     */
    override suspend fun emit(value: Boolean) {
        produceStateScope.value = value
        if (value) {
            activity.viewModel.timeoutTimer.cancel()
            if (!activity.viewModel.scannedRtuSet.isEmpty()) {
                activity.stopScan()
            }
        }
    }
}
