/*
 * Forwards the outcome of an interactive ADAL token request to EventBus as an
 * AndroidLoginManager.AuthenticationEvent, success or error. Throws if the organisation or its
 * description is null.
 */
package com.welvavex.unity.ui.login

import com.microsoft.aad.adal.AuthenticationCallback
import com.microsoft.aad.adal.AuthenticationResult
import com.welvavex.common.model.global.Organisation
import org.greenrobot.eventbus.EventBus

internal class AuthCallback(private val organisationData: Organisation?) : AuthenticationCallback<AuthenticationResult> {
    override fun onSuccess(result: AuthenticationResult) {
        EventBus.getDefault().post(AndroidLoginManager.AuthenticationEvent(result, false, organisationData?.description!!))
    }

    override fun onError(ex: Exception) {
        EventBus.getDefault().post(AndroidLoginManager.AuthenticationEvent(ex, false, organisationData?.description!!))
    }
}
