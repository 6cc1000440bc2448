package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.welvavex.unity.ui.sync.SyncProgress
import modem.DeviceEvent

/**
 * Holds State objects, not values. Reading each .value inside invoke subscribes this composable,
 * so any change recomposes it.
 */
internal class OnCreateContent(
    private val activity: BluetoothTamperActivity,
    private val bluetoothEnabledState: State<Boolean>,
    private val locationEnabledState: State<Boolean>,
    private val modemStatusState: State<DeviceEvent>,
    private val processState: State<BluetoothTamperViewModel.ProcessState>,
    private val enableDormantModeState: State<BluetoothTamperViewModel.ResponseState>,
    private val tamperState: State<BluetoothTamperViewModel.TamperState>,
    private val callStatusState: State<BluetoothTamperViewModel.ResponseState>,
    private val callStatusMessage: State<String>,
    private val syncProgress: State<SyncProgress>
) {
    @Composable
    operator fun invoke() {
        // All values are read in the same composition, so the screen gets one consistent set of
        // them.
        activity.BluetoothTamperScreenContent(
            bluetoothEnabledState.value,
            locationEnabledState.value,
            modemStatusState.value,
            processState.value,
            enableDormantModeState.value,
            tamperState.value,
            callStatusState.value,
            callStatusMessage.value,
            syncProgress.value
        )
    }
}
