package com.welvavex.unity.ws.telog

import android.widget.Toast
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.StringResources
import com.welvavex.unity.ws.Answer
import com.welvavex.util.android.JsonMapper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RtuCallManager {

    interface MaintenanceCallStatusCallback {
        fun onCallStarted(siteId: String)
        fun onSuccess(siteId: String)
        fun onError(siteId: String, message: String? = null, detail: String? = null)
    }

    companion object{
        /** Shared manager instance; must be assigned before it is read. */
        @get:JvmName("currentInstance")
        lateinit var instance: RtuCallManager
            private set

        @JvmStatic
        fun getInstance(): RtuCallManager = instance

        @JvmStatic
        fun setInstance(manager: RtuCallManager) {
            instance = manager
        }
        var telogService: TelogService? = null
    }

    var callback: MaintenanceCallStatusCallback? = null

    /**
     * Call the RTU, giving the user appropriate feedback via toast messages for status and callback events.
     * @param siteId The unique identifier for the RTU
     * @param siteName The human-readable name for the RTU
     * @param isInProgress If true, then the call has already been initiated and manager should start polling only
     */
    fun callRtu(siteId: String, siteName: String, isInProgress: Boolean = false) {

        // When offline, no request is sent and no toast is shown. Only the callback hears about
        // it.
        if (!BaseNetworkUtils.getInstance().isOnline()){
            AppLog.logInfo("Network not detected...")
            callback?.onError(siteId, Platform.getInstance<Platform>().getStringById(StringResources.NO_NETWORK_TITLE),
                                            Platform.getInstance<Platform>().getStringById(StringResources.NO_NETWORK_MESSAGE))
            return
        }

        // The service is created once and then shared through the companion by every caller.
        if (telogService == null){
            telogService = TelogService()
        }

        // The call and its polling run in GlobalScope, so they outlive the screen that started
        // them.
        GlobalScope.launch {
            //Initiate the call
            AppLog.logInfo("Starting suspend for putMaintenanceCallStatus for site $siteId...")
            var putMaintenanceCallAnswer: Answer<String>? = null
            // When resuming a call already in progress, no new call is placed. The answer stays
            // null and the code goes straight to polling.
            if (!isInProgress) {
                putMaintenanceCallAnswer = telogService?.putMaintenanceCall(siteId)
            }

            if (putMaintenanceCallAnswer?.status == Answer.Status.SUCCESS || isInProgress) {
                if (putMaintenanceCallAnswer !== null) AppLog.logInfo("putMaintenanceCallStatus = SUCCESS")

                //Poll the call status
                telogService?.getMaintenanceCallStatus(this, siteId, object : MaintenanceCallStatusCallback {
                    override fun onCallStarted(siteId: String) {
                        callback?.onCallStarted(siteId)
                        // No "started" toast is shown when resuming an existing call.
                        if (!isInProgress) Platform.getInstance<Platform>().showToastText(Platform.getInstance<Platform>().getFormattedStringById(StringResources.CALL_STARTED_FORMAT, siteName), Toast.LENGTH_LONG)
                    }

                    override fun onSuccess(siteId: String) {
                        callback?.onSuccess(siteId)
                        Platform.getInstance<Platform>().showToastText(Platform.getInstance<Platform>().getFormattedStringById(StringResources.CALL_SUCCEEDED_FORMAT, siteName), Toast.LENGTH_LONG)
                    }

                    override fun onError(siteId: String, message: String?, detail: String?) {
                        // Only the site id is forwarded, so the message and detail are not passed
                        // on. The user sees the failure toast instead.
                        callback?.onError(siteId)
                        Platform.getInstance<Platform>().showToastText(Platform.getInstance<Platform>().getFormattedStringById(StringResources.CALL_FAILED_FORMAT, siteName), Toast.LENGTH_LONG)
                    }
                })
            } else {
                AppLog.logInfo("putMaintenanceCallStatus = ERROR")
                var maintenanceCallResponse: MaintenanceCallResponse? = null
                // An error with an empty body notifies the callback without a message or detail,
                // and the user sees the failure toast.
                if (putMaintenanceCallAnswer?.value?.isNotEmpty() == true){
                    maintenanceCallResponse = try { JsonMapper.getMapper().readValue(putMaintenanceCallAnswer?.value, MaintenanceCallResponse::class.java) } catch (e: Exception) { null }
                    // The detail is null if the model state or status list is null or empty.
                    callback?.onError(siteId, maintenanceCallResponse?.message, maintenanceCallResponse?.modelState?.status?.firstOrNull())
                } else {
                    callback?.onError(siteId)
                    Platform.getInstance<Platform>().showToastText(Platform.getInstance<Platform>().getFormattedStringById(StringResources.CALL_FAILED_FORMAT, siteName), Toast.LENGTH_LONG)
                }

            }
        }
    }
}
