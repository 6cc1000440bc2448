package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope

/**
 * Suspends until the flow completes or the producing coroutine is cancelled.
 */
suspend fun ProduceStateScope<Boolean>.collectBluetoothEnabledState(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().bluetoothEnabledStateFlow.collect(BluetoothEnabledCollector(this))
}
