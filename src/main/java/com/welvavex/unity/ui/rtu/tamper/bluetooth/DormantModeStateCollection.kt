package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ResponseState

/**
 * Suspends until the flow completes or this producer's coroutine is cancelled.
 */
suspend fun ProduceStateScope<ResponseState>.collectDormantModeState(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().enableDormantModeStateFlow.collect(DormantModeStateCollector(this))
}
