package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable

class TelogService : TelogAPIService(), Serializable,
    TelogAPI, NewTelogAPI, TelogLaunchAPI {

    /**
     * Map values equal to this id mark a channel with no measurement, and such entries are left
     * out of the request body.
     */
    private val dummyMeasurementId = 0

    override suspend fun postSelectedChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        selectedChannelAssignments: Map<Int, Int>?,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        val url = getBaseUrl() + "/api/recorders/" + rtuDomainItemId.toURLEncoded() +
                "/assignments?autoAssignChannels=false&preview=false"
        val channelAssignments: StringBuilder = StringBuilder()
        channelAssignments.append("{" +
            "\"siteId\":" + siteDomainItem.getDomainItemId() + "," +
            "\"channelAssignments\":[")
        // This marks the position just after "[", so the comma trim below runs only when at least
        // one entry was appended. A null or empty map, or one holding only zero values, yields
        // "channelAssignments":[]. For example, {1:5, 2:0, 3:7} gives [{"chnlId":1,
        // "measId":5},{"chnlId":3, "measId":7}].
        val initialLength = channelAssignments.length
        if (null != selectedChannelAssignments) {
            for ((key, value) in selectedChannelAssignments) {
                if (value != dummyMeasurementId) {
                    channelAssignments.append(
                        "{\"chnlId\":" + key +
                                ", \"measId\":" + value + "},"
                    )
                }
            }
        }
        if (channelAssignments.length > initialLength) {

            // Remove the trailing comma ( , ) with an empty string.
            // This will remove the last comma from the json.
            channelAssignments.replace(
                channelAssignments.length - 1,
                channelAssignments.length,
                ""
            )
        }
        channelAssignments.append("]}")
        AppLog.logInfo(channelAssignments.toString())

        // The progress text is shown before the request starts, so it stays visible while the POST
        // runs.
        progressDelegate.showErrorMessage(
            Platform.getInstance().getStringById(StringResources.SAVING_CHANNEL_ASSIGNMENTS)
        )
        try {
            val response = executePostRequest(url, channelAssignments.toString())

            // A null response produces the same retryable error as a thrown WebServiceException,
            // then returns early.
            response.response ?: // Success if there is some response.
            run {
                val errorResponse = ErrorResponse()
                errorResponse.errorTitle =
                    Platform.getInstance().getStringById(StringResources.ERROR_TITLE)
                errorResponse.errorMessage =
                    Platform.getInstance().getStringById(StringResources.ERROR_MESSAGE)
                errorResponse.showRetry = true

                progressDelegate.onSuccess(errorResponse)
                return
            }
            // The existing RTU is read before refreshRTUAfterInstall is called.
            val existingRtuDomainItem = getExistingRTUDomainItemFromSite(siteDomainItem)

            // After install is complete, fetch the newly installed RTU
            refreshRTUAfterInstall(siteDomainItem, rtuDomainItemId, existingRtuDomainItem)


            val successResponse = SuccessResponse()
            successResponse.rtuDomainItemId = rtuDomainItemId
            // The cast throws if "name" is missing or is not a String, and the catch below does
            // not handle that.
            successResponse.siteName = siteDomainItem.getAttribute("name") as String

            if (null == existingRtuDomainItem) {
                successResponse.existingRTUDomainItemId = null
            } else {
                successResponse.existingRTUDomainItemId = existingRtuDomainItem.getDomainItemId()
            }


            // The return skips the fallback error block below.
            progressDelegate.onError(successResponse)
            return

        } catch (ex: WebServiceException) {
            // Failed
        }

        // Only reached when a WebServiceException is thrown inside the try.
        val errorResponse = ErrorResponse()
        errorResponse.errorTitle =
            Platform.getInstance().getStringById(StringResources.ERROR_TITLE)
        errorResponse.errorMessage =
            Platform.getInstance().getStringById(StringResources.ERROR_MESSAGE)
        errorResponse.showRetry = true

        progressDelegate.onSuccess(errorResponse)
    }

    override suspend fun putMaintenanceCall(siteId: String): Answer<String> {
        val endPoint = "/api/sites/$siteId/maintenancecall"
        val json = """
            {
                "status" : 0
            }
        """.trimIndent()
        return put(endPoint, json, true)
    }

    /**
     * Adds site document.
     *
     * @param siteId id of the site the document belongs to.
     * @param attachment the attachment whose metadata is sent.
     */
    suspend fun putSiteDocument(siteId: String, attachment: AttachmentData): Answer<String> {
        val endPoint = "/api/sitedocuments/${attachment.fileGlobalId}"
        val json = """
                        {
                            "siteId" : $siteId,
                            "name": "${attachment.name}",
                            "contentType": "${attachment.contentType}",
                            "description": "${attachment.description}"
                        }
                        
                        """.trimIndent()

        return put(endPoint, json)
    }

    override suspend fun refreshRtuLastCall(rtuDomainItemId: String): Answer<String> {
        // refreshRtuLastCallBlock runs on the IO dispatcher, keeping its work off the caller's
        // dispatcher.
        return withContext(Dispatchers.IO) {
            refreshRtuLastCallBlock(rtuDomainItemId, this@TelogService)
        }
    }

    fun sensorsValid(sensorsJson: String): Boolean {
        // Empty input counts as valid without parsing. Non-empty input must be a JSON array of
        // sensors, and Gson parse errors propagate to the caller.
        if (0 == sensorsJson.length) {
            return true
        }
        val type = object : TypeToken<List<TelogSensor>>() {}.type
        val sensors = gson.fromJson(sensorsJson, type) as List<TelogSensor>
        val badSensors: List<TelogSensor> = sensors.filter { sensor ->
            !sensor.sensorParametersValid()
        }
        // This is true only when every sensor passes sensorParametersValid. An empty array also
        // gives true.
        return badSensors.none()
    }

    override suspend fun setEnableDormantMode(
        recorderId: String,
        enableDormantMode: Boolean
    ): Answer<String> {
        val endpoint = "/api/recorders/" + recorderId.toURLEncoded()
        val json = """
                        {
                            "enableDormantMode" : $enableDormantMode
                        }
                        """.trimIndent()
        return put(endpoint, json)
    }

    override suspend fun setPendingRecorderEnableDormantMode(
        pendingRecorderId: String,
        enableDormantMode: Boolean
    ): Answer<String> {
        // This builds the full URL itself and calls executePutRequest directly, unlike
        // setPendingRecordersEnableDormantMode, which goes through put.
        val endPoint = getBaseUrl() + "/api/pendingrecorders/" + pendingRecorderId
        val json = """
                        {
                            "enableDormantMode" : $enableDormantMode
                        }
                        """.trimIndent()
        return try {
            val response = executePutRequest(endPoint, json)
            // A null response maps to code 1. A WebServiceException maps to its own responseCode.
            if (response.response != null) Answer("SUCCESS")
            else Answer(1, "FAILURE")
        } catch (e: WebServiceException) {
            AppLog.logFatal("HTTP ERROR: PENDING_RECORDER_ENABLE_DORMANT_MODE")
            return Answer(e.responseCode, "FAILURE")
        }
    }

    override suspend fun setPendingRecordersEnableDormantMode(
        pendingRecorderId: String,
        enableDormantMode: Boolean
    ): Answer<String> {
        val endPoint = "/api/pendingrecorders/" + pendingRecorderId
        val json = """
                        {
                            "enableDormantMode" : $enableDormantMode
                        }
                        """.trimIndent()
        return put(endPoint, json)
    }

    override suspend fun setRecorderChannelAssignments(
        recorderId: String,
        siteId: String,
        channelAssignments: Map<Int, Int>
    ): Answer<String> {
        val endpoint = "/api/recorders/" +
                recorderId.toURLEncoded() +
                "/assignments?autoAssignChannels=false&preview=false"
        // siteId is inserted without quotes, so it must be numeric text for the body to be valid
        // JSON.
        val json = """
                        {
                            "siteId" : $siteId,
                            "channelAssignments" : ${channelAssignmentsToJSON(channelAssignments)}
                        }
                        """.trimIndent()
        return put(endpoint, json)
    }

    override suspend fun setTemplateForRTU(rtuDomainItemId: String, templateName: String, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>) {
        delegate.showErrorMessage(getString2(StringResources.SETTING_TEMPLATE))

        val endPoint = getBaseUrl() +
                "/api/recorders/" + rtuDomainItemId
        val json = """
                        {
                            "sourceTemplateId" : "$templateName"
                        }
                        """.trimIndent()
        try {
            val response = executePutRequest(endPoint, json)


            // Gson returns null for an empty or null body, and that case reports TEMPLATE_ERROR.
            val result: TelogRecorder? =
                gson.fromJson(response.responseBody, object : TypeToken<TelogRecorder>() {}.type)

            // A parsed recorder goes to onError and a failure goes to onSuccess. Callers depend on
            // this pairing.
            if (null != result) {
                delegate.onError(result)
            } else {
                val errorResponse = ErrorResponse()
                errorResponse.errorMessage = getString2(StringResources.TEMPLATE_ERROR)
                delegate.onSuccess(errorResponse)
            }

        } catch (ex: WebServiceException) {
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle =
                Platform.getInstance().getStringById(StringResources.ERROR_TITLE)
            errorResponse.errorMessage = getString2(StringResources.TEMPLATE_ERROR)

            delegate.onSuccess(errorResponse)
            AppLog.logErrorWithException(
                "Setting Template $templateName For RTU $rtuDomainItemId failed",
                ex
            )
        }
    }

    fun toJson(obj: Any): String {
        return gson.toJson(obj)
    }

    override suspend fun unassignRecorder(recorderId: String): Answer<String> {
        // The DELETE targets the recorder's assignments path, not the recorder itself.
        return delete("/api/recorders/" + recorderId.toURLEncoded() + "/assignments")
    }
}
