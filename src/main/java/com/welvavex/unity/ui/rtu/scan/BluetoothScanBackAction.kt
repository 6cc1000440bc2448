package com.welvavex.unity.ui.rtu.scan

import com.welvavex.common.util.AppLog

internal class BluetoothScanBackAction(private val activity: BluetoothScanActivity) :
    Function0<Unit> {
    /**
     * The press is logged before delegating, so back presses from the app bar show up in debug
     * logs.
     */
    override fun invoke() {
        AppLog.logDebug("BluetoothScanActivity: onBackPressed()")
        activity.onBackPressed()
    }
}
