package com.welvavex.unity.ui.rtu.tamper.bluetooth

/**
 * Reset handler for the landscape message view. It looks up the view model through obtainViewModel
 * each time it runs instead of holding a reference.
 */
internal class LandscapeResetStateAction(
    private val activity: BluetoothTamperActivity
) : () -> Unit {
    override fun invoke() {
        BluetoothTamperActivity.obtainViewModel(activity)
            .resetState()
    }
}
