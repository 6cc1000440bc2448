package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

class ProcessStateCollector(private val produceStateScope: ProduceStateScope<BluetoothTamperViewModel.ProcessState>) :
    FlowCollector<BluetoothTamperViewModel.ProcessState> {
    /**
     * Each emission replaces the produced value, so only the latest state is kept.
     */
    override suspend fun emit(value: BluetoothTamperViewModel.ProcessState) {
        produceStateScope.value = value
    }
}
