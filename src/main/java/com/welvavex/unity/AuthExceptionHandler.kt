package com.welvavex.unity

import com.welvavex.common.Platform
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ui.DialogArgs
import com.welvavex.unity.ws.SyncServiceKt
import org.greenrobot.eventbus.EventBus

abstract class AuthExceptionHandler {

    companion object {
        /**
         * Must be assigned before first use; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: AuthExceptionHandler

        @kotlin.jvm.JvmStatic
        fun getInstance(): AuthExceptionHandler = instance

        @kotlin.jvm.JvmStatic
        fun setInstance(handler: AuthExceptionHandler) {
            instance = handler
        }
    }

    var supportAccessToken: String? = null
    var supportRefreshToken: String? = null

    abstract fun onAuthEvent(requestTag : String, rawAuthError : Any?)

    abstract fun onAuthRequired()

    abstract fun getAuthErrorMessage(): String

    /**
     *  Does nothing by default.
     * */
    open fun onSessionCleared() {}

    /**
     *  This method shows the dialog box for unauthorized session
     */
    open fun showAuthExceptionDialog() {
        // The default keeps the OK button visible.
        showAuthExceptionDialog(false)
    }

    /**
     *  Shows the unauthorized session dialog.
     *  @param hideOk hide the OK button
     * */
    open fun showAuthExceptionDialog(hideOk : Boolean) {
        val eventBus = EventBus.getDefault()
        // Guarded by isRegistered, so register is reached only while it reports false, however often the dialog is
        // shown.
        if (!eventBus.isRegistered(this)) {
          eventBus.register(this)
        }
        // Sync stops before the dialog appears, so nothing keeps syncing while it is open.
        SyncServiceKt.getInstance().stopSync()
        AppUiHelper.getInstance().refresh()
        val title = Platform.getInstance<Platform>().getStringById(StringResources.auth_exception_title)
        val message = Platform.getInstance<Platform>().getStringById(StringResources.auth_exception_message)
        // The dialog is always cancelable, so with hideOk it still closes through the cancel
        // button.
        AppUiHelper.getInstance().showDialog(DialogArgs<Any>(title, message).setTag("DIALOG_TAG_ARCGIS_AUTH_EXCEPTION").setError(true).setShowOkButton(!hideOk).setCancelButtonText(Platform.getInstance<Platform>().getStringById(StringResources.auth_exception_cancel)).setOkButtonText(Platform.getInstance<Platform>().getStringById(StringResources.auth_exception_ok)).setCancelable(true))
    }
}
