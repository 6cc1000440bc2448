package com.welvavex.unity.ui.rtu.scan

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

internal class BluetoothEnabledStateCollector(
    private val produceStateScope: ProduceStateScope<Boolean>
) : FlowCollector<Boolean> {

    /**
     * Copies each emitted Bluetooth state into the produced state; the latest emission wins.
     */
    override suspend fun emit(value: Boolean) {
        produceStateScope.value = value
    }
}
