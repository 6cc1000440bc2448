package com.welvavex.unity.ui.rtu.scan

internal class BluetoothScanRetryAction(private val activity: BluetoothScanActivity) :
    Function0<Unit> {
    /**
     * Retrying restarts scanning through the activity's static entry point.
     */
    override fun invoke() {
        BluetoothScanActivity.startScanStatic(activity)
    }
}
