package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.Serializable

class TelogService :
    TelogAPIService(),
    Serializable,
    TelogAPI,
    NewTelogAPI,
    TelogLaunchAPI {

    /**
     * Must be set before uninstallRTUFromSite gets a response, because that path dereferences it
     * with !! and throws if it is still null.
     */
    private var rtuWorkOrderTypeId: Long? = null

    override suspend fun uninstallRTUFromSite(
        rtuDomainItemId: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        val uninstallMessage =
            Platform.getInstance().getFormattedStringById(StringResources.rtuUninstallProgress, rtuDomainItemId)
        delegate.showErrorMessage(uninstallMessage)

        val url =
            baseUrl + "/api/recorders/" + rtuDomainItemId.toURLEncoded() + "/assignments"
        try {
            val result = executeDeleteRequest(url)
            // With a null response only a log line is written; the delegate gets neither onSuccess
            // nor onFailure.
            if (result.response != null) {
                AppLog.logInfo("RTU $rtuDomainItemId uninstalled from site successfully")

                // Get the RTU DomainItem and its parent (site)
                val rtuDomainItem = DomainItem.findByExternalIdAndType(rtuDomainItemId, rtuWorkOrderTypeId!!)
                // Only the first item from findChildren is used; a null or empty result gives a
                // null parent.
                val rtuParent = DomainItem.findChildren(rtuDomainItem.id)?.firstOrNull()

                postUninstallRTUFromSite(rtuDomainItem, rtuParent)

                // Return the success response
                val successResponse =
                    SuccessResponse().apply {
                        this.rtuDomainItemId = rtuDomainItemId
                        // A null parent or a missing name makes this cast throw after
                        // postUninstallRTUFromSite has already run, so onSuccess is not reached.
                        siteName = rtuParent?.getAttribute("name") as String
                    }
                delegate.onSuccess(successResponse)
            } else {
                AppLog.logInfo("RTU $rtuDomainItemId uninstalling from site failed")
            }
        } catch (e: WebServiceException) {
            AppLog.logInfo("RTU $rtuDomainItemId uninstalling from site failed")
            val errorResponse =
                ErrorResponse().apply {
                    // The exception's own UI title and message win; the generic strings are used
                    // only when it has none.
                    errorTitle = e.getUiMessage()?.title ?: Platform.getInstance()
                        .getStringById(StringResources.genericErrorTitle)
                    errorMessage = e.getUiMessage()?.message ?: Platform.getInstance()
                        .getFormattedStringById(StringResources.rtuUninstallFailed, rtuDomainItemId)
                    showRetry = false
                }
            delegate.onFailure(errorResponse)
        }
    }

    override suspend fun updateSensorsForRTU(
        rtuDomainItemId: String,
        sensors: List<TelogSensor>,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        val updateSensorsMessage = getString2(StringResources.sensorsUpdateProgress)
        delegate.showErrorMessage(updateSensorsMessage)

        // An empty sensors list sends no requests and reports success.
        var updateFailed = false
        try {
            // Stops at the first sensor whose update is not confirmed
            for (sensor in sensors) {
                val url =
                    (baseUrl + "/api/recorders/" + rtuDomainItemId + "/sensors/" +
                        sensor.sensorIndex)
                val payload =
                    """
                            {
                                "sensorParameters": ${gson.toJson(sensor.sensorParameters)}
                            }
                            """.trimIndent()
                val requestResult = executePutRequest(url, payload)

                val sensorType = object : TypeToken<TelogSensor>() {}.type
                val resultSensor = gson.fromJson<TelogSensor>(requestResult.responseBody, sensorType)
                // A body that parses to null counts as failure. With sensors 1, 2, 3 and sensor 2
                // failing, sensor 1 stays updated and sensor 3 is never sent.
                if (null == resultSensor) {
                    updateFailed = true
                    AppLog.logError(
                        "Updating Sensor " + sensor.sensorIndex + " for RTU: " + rtuDomainItemId +
                            " failed!"
                    )
                    break
                } else {
                    AppLog.logInfo(
                        "Successfully updated Sensor " + sensor.sensorIndex + " for RTU: " +
                            rtuDomainItemId
                    )
                }
            }

            if (updateFailed) {
                val errorResponse =
                    ErrorResponse().apply {
                        errorMessage = getString2(StringResources.sensorsUpdateFailed)
                    }
                delegate.onFailure(errorResponse)
            } else {
                delegate.onSuccess(SuccessResponse())
            }
        } catch (e: WebServiceException) {
            // Sensors updated before the exception stay updated; the failure covers the whole
            // call.
            val errorResponse =
                ErrorResponse().apply {
                    errorTitle = Platform.getInstance().getStringById(StringResources.genericErrorTitle)
                    errorMessage = getString2(StringResources.sensorsUpdateFailed)
                }
            delegate.onFailure(errorResponse)
            AppLog.logError("Updating Sensors For RTU " + rtuDomainItemId + " failed", e)
        }
    }

    /**
     * GlobalScope ties the job to no lifecycle, and without a dispatcher it runs on
     * Dispatchers.Default, so delegate callbacks arrive off the main thread.
     */
    override fun launchSetTemplateForRTU(
        rtuDomainItemId: String,
        templateSettings: TemplateSettings,
        delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ) = GlobalScope.launch { setTemplateForRTU(rtuDomainItemId, templateSettings, delegate) }

    override fun launchUpdateSensorsToRTU(
        rtuDomainItemId: String,
        sensors: List<TelogSensor>,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) = GlobalScope.launch { updateSensorsForRTU(rtuDomainItemId, sensors, delegate) }
}
