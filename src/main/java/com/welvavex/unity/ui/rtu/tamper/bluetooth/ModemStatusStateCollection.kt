package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import modem.DeviceEvent

/**
 * Suspends until the flow completes or the producing coroutine is cancelled.
 */
suspend fun ProduceStateScope<DeviceEvent>.collectModemStatusState(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().modemStatusStateFlow.collect(ModemStatusStateCollector(this))
}
