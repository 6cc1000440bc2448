package com.welvavex.unity.ui.rtu.tamper.manual

/**
 * Retry handler for the portrait layout. Each tap calls initialize on the view model again.
 */
internal class ManualTamperPortraitInitializeAction(
    private val activity: ManualTamperActivity,
) : () -> Unit {
    override fun invoke() {
        ManualTamperActivity.viewModelOf(activity).initialize()

    }
}
