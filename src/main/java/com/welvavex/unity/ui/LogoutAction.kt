/*
 * Logs out on invoke: Azure SSO sessions get the exit dialog, and all others get a confirmed
 * logout.
 */
package com.welvavex.unity.ui

import com.welvavex.unity.State

class LogoutAction(
        private val activity: BaseFragmentActivity
): () -> Unit {

    override fun invoke() {
        if (State.session.loginType.equals("Azure SSO")) {
            AppSwitcher.showExitDialog()
        } else {
            activity.logoutAfterConfirm()
        }
    }
}
