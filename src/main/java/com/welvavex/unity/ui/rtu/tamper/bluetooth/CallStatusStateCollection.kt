package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ResponseState

/**
 * Runs as long as collection lasts, ending only on completion or cancellation.
 */
suspend fun ProduceStateScope<ResponseState>.collectCallStatusState(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().callStatusStateFlow.collect(CallStatusStateCollector(this))
}
