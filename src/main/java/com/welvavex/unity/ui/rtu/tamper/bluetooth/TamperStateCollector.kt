package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import kotlinx.coroutines.flow.FlowCollector

class TamperStateCollector(private val produceStateScope: ProduceStateScope<BluetoothTamperViewModel.TamperState>) :
    FlowCollector<BluetoothTamperViewModel.TamperState> {
    override suspend fun emit(value: BluetoothTamperViewModel.TamperState) {
        // Logged before assignment, so every emitted state reaches the log even if replaced soon
        // after.
        AppLog.logInfo("TAMPER: ${value.name}")
        produceStateScope.value = value
    }
}
