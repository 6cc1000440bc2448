package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope

/**
 * Produced state is nullable, but this source flow emits only non-null Booleans.
 */
suspend fun ProduceStateScope<Boolean?>.collectLocationEnabledState(activity: BluetoothTamperActivity) {
    activity.obtainViewModel().locationEnabledStateFlow
        .collect(LocationEnabledStateCollector(this))
}
