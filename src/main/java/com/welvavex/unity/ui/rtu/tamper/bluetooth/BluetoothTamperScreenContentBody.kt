package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welvavex.unity.ui.compose.composables.DefaultSnackbar
import com.welvavex.unity.ui.compose.composables.SnackbarType
import com.welvavex.unity.ui.rtu.scan.showScanScreen
import modem.DeviceEvent

/**
 * Receives plain values, not State objects, so each change upstream rebuilds this with fresh
 * arguments.
 */
internal class BluetoothTamperScreenContentBody(
    private val isBluetoothEnabled: Boolean,
    private val isLocationEnabled: Boolean,
    private val activity: BluetoothTamperActivity,
    private val modemStatus: DeviceEvent,
    private val processState: BluetoothTamperViewModel.ProcessState,
    private val enableDormantModeState: BluetoothTamperViewModel.ResponseState,
    private val tamperState: BluetoothTamperViewModel.TamperState,
    private val callStatusState: BluetoothTamperViewModel.ResponseState,
    private val callStatusMessage: String,
    private val scaffoldState: ScaffoldState,
    private val snackbarTypeState: MutableState<SnackbarType>
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        // The tamper screen needs both Bluetooth and location on. If either is off, the scan
        // screen is shown instead.
        if (isBluetoothEnabled && isLocationEnabled) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                activity.drawScreen(
                    modemStatus,
                    processState,
                    enableDormantModeState,
                    tamperState,
                    callStatusState,
                    callStatusMessage
                )
                // Placed after drawScreen in the Box, so it draws on top of the screen content at
                // the bottom centre.
                DefaultSnackbar(
                    snackbarTypeState.value,
                    snackbarHostState = scaffoldState.snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onActionPerformed = remember(scaffoldState) { DismissSnackbarAction(scaffoldState) }
                )
            }
        } else {
            // The scan screen receives both flags, so it knows which of the two is off.
            showScanScreen(
                activity,
                isBluetoothEnabled,
                isLocationEnabled,
                false,
                "",
            )
        }
    }
}
