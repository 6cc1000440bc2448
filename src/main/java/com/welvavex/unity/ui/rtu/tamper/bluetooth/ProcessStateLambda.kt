package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope

/**
 * Suspends until the flow ends or the producer coroutine is cancelled.
 */
internal suspend fun ProduceStateScope<BluetoothTamperViewModel.ProcessState>.processStateLambda(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().processStateFlow.collect(ProcessStateCollector(this@processStateLambda))
}
