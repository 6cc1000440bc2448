package com.welvavex.unity.ui.alarms

import com.google.accompanist.web.WebViewNavigator

internal class ResetWebViewRetryAction(
    private val activity: TelogAlarmDetailsActivity,
    private val navigator: WebViewNavigator
) : () -> Unit {
    /**
     * Performs the same reset as ResetWebViewAction, for the retry path.
     */
    override fun invoke() {
        TelogAlarmDetailsActivity.resetWebViewFor(activity, navigator)
    }
}
