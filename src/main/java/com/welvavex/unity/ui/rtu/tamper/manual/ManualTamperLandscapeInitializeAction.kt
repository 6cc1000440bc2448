package com.welvavex.unity.ui.rtu.tamper.manual

/**
 * Retry handler for the landscape layout. Each tap calls initialize on the view model again.
 */
internal class ManualTamperLandscapeInitializeAction(
    private val activity: ManualTamperActivity,
) : () -> Unit {
    override fun invoke() {
        ManualTamperActivity.viewModelOf(activity).initialize()
    }
}
