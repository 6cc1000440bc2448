package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope

/**
 * Keeps collecting until the flow ends or the producer is cancelled.
 */
internal suspend fun ProduceStateScope<BluetoothTamperViewModel.TamperState>.tamperStateLambda(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().tamperStateFlow.collect(TamperStateCollector(this@tamperStateLambda))
}
