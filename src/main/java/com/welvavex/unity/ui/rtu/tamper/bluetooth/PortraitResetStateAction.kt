package com.welvavex.unity.ui.rtu.tamper.bluetooth

/**
 * Portrait counterpart of LandscapeResetStateAction, with the same behaviour: resetState runs on
 * the view model obtainViewModel returns at click time.
 */
internal class PortraitResetStateAction(
    private val activity: BluetoothTamperActivity
) : () -> Unit {
    override fun invoke() {
        BluetoothTamperActivity.obtainViewModel(activity)
            .resetState()
    }
}
