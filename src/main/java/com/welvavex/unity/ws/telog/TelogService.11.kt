package com.welvavex.unity.ws.telog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.ws.WebServiceException
import java.io.Serializable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TelogService : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    /**
     * Runs on GlobalScope, so the work is not cancelled with any caller's lifecycle. The returned
     * Job is the only handle to it.
     */
    override fun launchUpdateSensorsToRTU(rtuDomainItemId:String, sensorsJson:String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>) = GlobalScope.launch {
        // TypeToken keeps the element type that the generic List would otherwise lose at runtime,
        // so Gson builds TelogSensor objects.
        val type = object : TypeToken<List<TelogSensor>>() {}.type
        val sensors = gson.fromJson<List<TelogSensor>>(sensorsJson, type)
        updateSensorsForRTU(rtuDomainItemId, sensors, delegate)
    }

    override suspend fun postAutoChannelAssignments(rtuDomainItemId: String, siteDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {
        val url = "${baseUrl}/api/recorders/${rtuDomainItemId.toURLEncoded()}/assignments?autoAssignChannels=true&preview=false"

        val siteId = siteDomainItem.itemId()
        val postBody = """
                            {
                                "siteId" : $siteId
                            }
                            """.trimIndent()

        progressDelegate.onProgress(Platform.getInstance().getStringById(StringResources.autoAssignChannelsProgress))
        try {
            val response = executePostRequest(url, postBody)
            // A null response body counts as a failure. It gets the same retryable error as a
            // WebServiceException.
            if (response.response != null) {
                // The existing RTU is looked up before the refresh and passed into it. The success
                // response then reports that same item.
                val existingRTU = getExistingRTUDomainItemFromSite(siteDomainItem)
                refreshRTUAfterInstall(siteDomainItem, rtuDomainItemId, existingRTU)

                val successResponse = SuccessResponse()
                successResponse.rtuDomainItemId = rtuDomainItemId
                // Throws if "name" is missing or not a String. Only WebServiceException is caught
                // here.
                successResponse.siteName = siteDomainItem.getProperty("name") as String
                successResponse.existingRTUDomainItemId = existingRTU?.itemId()

                progressDelegate.onSuccess(successResponse)
            } else {
                val errorResponse = ErrorResponse()
                errorResponse.errorTitle = Platform.getInstance().getStringById(StringResources.requestFailedTitle)
                errorResponse.errorMessage = Platform.getInstance().getStringById(StringResources.requestFailedMessage)
                errorResponse.showRetry = true
                progressDelegate.onError(errorResponse)
            }
        } catch (e: WebServiceException) {
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle = Platform.getInstance().getStringById(StringResources.requestFailedTitle)
            errorResponse.errorMessage = Platform.getInstance().getStringById(StringResources.requestFailedMessage)
            errorResponse.showRetry = true
            progressDelegate.onError(errorResponse)
        }
    }

    override suspend fun postBatteryReplacementTimeInfo(list: List<BatteryReplacementModel>?, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>?) {
        // A null or empty list returns at once, and the delegate gets no callback at all.
        if (list == null || list.isEmpty()) {
            return
        }

        val gson = Gson()
        // Each record is posted separately, so onSuccess can fire once per record.
        for (batteryReplacementInfo in list) {

            // Create post request body
            val url = "${baseUrl}/api/recorders/${batteryReplacementInfo.recId.toURLEncoded()}/batteries"
            val postBody = gson.toJson(batteryReplacementInfo)

            progressDelegate?.onProgress(Platform.getInstance().getStringById(StringResources.batteryReplacementProgress))
            try {
                val response = executePostRequest(url, postBody)
                if (response.response != null) {
                    if (progressDelegate != null) {
                        val successResponse = SuccessResponse()
                        successResponse.updateTime = JsonMapper.formatDate(batteryReplacementInfo.replacementDate)
                        progressDelegate.onSuccess(successResponse)
                    }
                } else {
                    // A null response is only logged. No callback fires and the loop goes on to
                    // the next record.
                    AppLog.logInfo("Updating battery replacement time info failed for RTU " + batteryReplacementInfo.recId)
                }
            } catch (e: WebServiceException) {
                if (progressDelegate != null) {
                    val errorResponse = ErrorResponse()
                    errorResponse.errorTitle = e.uiMessage.getTitle()
                    errorResponse.errorMessage = Platform.getInstance().getFormattedStringById(StringResources.requestFailedWithCode, e.responseCode)
                    progressDelegate.onError(errorResponse)
                    // With a delegate, the first failure stops all remaining records. Without one,
                    // failures are logged and the loop continues.
                    return
                } else {
                    AppLog.logInfo("Updating battery replacement time info failed for RTU " + batteryReplacementInfo.recId)
                }
            }
        }
    }
}
