package com.welvavex.unity.ui.rtu.tamper.manual

import com.welvavex.common.util.AppLog

internal class ManualTamperDoneAction(
    private val activity: ManualTamperActivity,
) : () -> Unit {
    override fun invoke() {
        AppLog.logInfo("ManualTamperActivity: 'Done' Action Clicked")
        // The refresh time is stored before navigating. nanoTime readings compare only with other
        // nanoTime readings.
        ManualTamperActivity.viewModelOf(activity).setLastRefreshNanos(System.nanoTime())
        ManualTamperActivity.dispatchNavigate(activity)
    }
}
