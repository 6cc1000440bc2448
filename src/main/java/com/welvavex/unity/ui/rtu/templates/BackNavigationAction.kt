package com.welvavex.unity.ui.rtu.templates

import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.rtu.templates.RtuTemplateViewModel.RtuTemplateScreen

internal class BackNavigationAction(
    private val currentScreen: RtuTemplateScreen,
    private val activity: RtuTemplateActivity
) : Function0<Unit> {

    /**
     * call back function for back action
     */
    override fun invoke() {
        AppLog.logDebug("ManualTamperActivity: " + "onBackPressed()")
        // Only the template list closes the activity. Every other screen goes back through
        // toggleScreen instead.
        if (currentScreen == RtuTemplateScreen.SELECT_TEMPLATE) {
            activity.onBackPressed()
        } else {
            RtuTemplateActivity.viewModelOf(activity).toggleScreen()
        }
    }
}
