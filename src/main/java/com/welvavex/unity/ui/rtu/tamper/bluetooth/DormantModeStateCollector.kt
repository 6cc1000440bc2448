package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ResponseState
import kotlinx.coroutines.flow.FlowCollector

class DormantModeStateCollector(private val scope: ProduceStateScope<ResponseState>) : FlowCollector<ResponseState> {
    override suspend fun emit(value: ResponseState) {
        // Logged under DORMANT_MODE_REQUEST rather than the flow's name, so search logs for that
        // label.
        AppLog.logInfo("DORMANT_MODE_REQUEST: ${value.name}")
        scope.value = value
    }
}
