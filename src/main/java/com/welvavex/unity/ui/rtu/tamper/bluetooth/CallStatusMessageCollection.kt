package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope

/**
 * Null emissions pass through, so the shown message can be cleared.
 */
suspend fun ProduceStateScope<String?>.collectCallStatusMessage(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().outputMessageStateFlow.collect(CallStatusMessageCollector(this))
}
