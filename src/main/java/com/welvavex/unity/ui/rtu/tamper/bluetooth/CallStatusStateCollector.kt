package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ResponseState
import kotlinx.coroutines.flow.FlowCollector

class CallStatusStateCollector(private val scope: ProduceStateScope<ResponseState>) : FlowCollector<ResponseState> {
    override suspend fun emit(value: ResponseState) {
        // Logs before writing, so every received value is logged, even one equal to current state.
        AppLog.logInfo("CALL STATUS: ${value.name}")
        scope.value = value
    }
}
