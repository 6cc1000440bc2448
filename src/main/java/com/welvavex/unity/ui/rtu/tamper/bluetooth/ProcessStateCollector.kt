package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ProcessState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Never writes null; a null state can only be the producer's initial value.
 */
class ProcessStateCollector(private val scope: ProduceStateScope<ProcessState?>) : FlowCollector<ProcessState> {
    override suspend fun emit(value: ProcessState) {
        // Some states are logged under a different label than their enum name
        when (value) {
            // These three states never appear in logs under their enum names.
            ProcessState.GET_CALL_STATUS_UPDATE_TIME -> AppLog.logInfo("ProcessState: GET_CALL_STATUS_1")
            ProcessState.PENDING_RECORDER_ENABLE_DORMANT_MODE -> AppLog.logInfo("ProcessState: ENABLE_DORMANT_MODE_REQUEST")
            ProcessState.GET_CALL_STATUS_BLUETOOTH_TAMPER -> AppLog.logInfo("ProcessState: GET_CALL_STATUS_2")
            else -> AppLog.logInfo("ProcessState: ${value.name}")
        }

        scope.value = value
    }
}
