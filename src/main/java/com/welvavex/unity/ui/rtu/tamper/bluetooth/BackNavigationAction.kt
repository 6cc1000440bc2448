package com.welvavex.unity.ui.rtu.tamper.bluetooth

import com.welvavex.common.util.AppLog

/**
 * Back handling depends on the tamper state. In DISCONNECTED_BTLE,
 * TELOG_PROTOCOL_COMMUNICATION_FAILED and CONNECTION_FAILED_BTLE it goes straight to
 * activity.onBackPressed(). Any other state is treated as still connected.
 */
internal class BackNavigationAction(
    private val activity: BluetoothTamperActivity
) : () -> Unit {
    override fun invoke() {
        AppLog.logDebug("BluetoothTamperActivity: onBackPressed()")
        if (BluetoothTamperActivity.obtainViewModel(activity).tamperStateFlow.value != BluetoothTamperViewModel.TamperState.DISCONNECTED_BTLE
            && BluetoothTamperActivity.obtainViewModel(activity).tamperStateFlow.value != BluetoothTamperViewModel.TamperState.TELOG_PROTOCOL_COMMUNICATION_FAILED
            && BluetoothTamperActivity.obtainViewModel(activity).tamperStateFlow.value != BluetoothTamperViewModel.TamperState.CONNECTION_FAILED_BTLE
        ) {
            BluetoothTamperActivity.handleBackWhileConnected(activity)
        } else {
            activity.onBackPressed()
        }
    }
}
