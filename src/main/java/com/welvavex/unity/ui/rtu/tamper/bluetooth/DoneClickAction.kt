package com.welvavex.unity.ui.rtu.tamper.bluetooth

import com.welvavex.common.util.AppLog

/**
 * The timestamp is stored before handleDoneAction runs, so anything that handler reads sees the
 * new value. nanoTime only measures elapsed time, not wall-clock time.
 */
internal class DoneClickAction(private val activity: BluetoothTamperActivity) : () -> Unit {
    override fun invoke() {
        AppLog.logInfo("BluetoothTamperActivity: 'Done' Action Clicked")
        BluetoothTamperActivity.obtainViewModel(activity).lastRefreshNanos = System.nanoTime()
        BluetoothTamperActivity.handleDoneAction(activity)
    }
}
