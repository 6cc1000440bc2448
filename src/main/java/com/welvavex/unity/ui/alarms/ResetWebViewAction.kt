package com.welvavex.unity.ui.alarms

import com.google.accompanist.web.WebViewNavigator

internal class ResetWebViewAction(
    private val activity: TelogAlarmDetailsActivity,
    private val navigator: WebViewNavigator
) : () -> Unit {
    /**
     * Delegates to the activity's static reset helper with this navigator.
     */
    override fun invoke() {
        TelogAlarmDetailsActivity.resetWebViewFor(activity, navigator)
    }
}
