package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.json.work.telog.TelogRecorderAndTemplates
import com.welvavex.unity.StringResources
import com.welvavex.unity.util.string
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Headers
import java.io.Serializable
import java.util.Date
import org.joda.time.DateTime

class TelogService @Throws(Exception::class)
private constructor() : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    override suspend fun getRecorderAndTemplates(featureDetail: FeatureDetail, delegate: TaskResultHandler<TelogRecorderAndTemplates, ErrorResponse>) {
        try {
            val wsVersion = getApiVersion()
            val headersMap = HashMap<String, String>()
            // The include format is requested because both bodies below are parsed as
            // TelogIncludeResponse types; the same header map is reused for the template request.
            headersMap["Accept"] = "application/json;format=include"

            val includeType = object : TypeToken<TelogIncludeResponse.TelogIncludeRecorderResponse>() {}.type

            delegate.showErrorMessage(StringResources.fetchingRecorder.string)
            // The URL uses the remote id of the stored DomainItem, not the local featureDetail id.
            val domainItem = DomainItem.findById(featureDetail.id).remoteId

            var url = baseUrl + "/api/recorders/" + domainItem + "?include=sensors,sensorports"
            var response = executeGetRequest(url, Headers.of(headersMap))
            (response as HttpResponseModel).let {
                var recorderResponse: TelogRecorder? = null
                if (it.getResponse() != null) {
                    val responseString = it.getResponseBody()
                    val includeRecorderResponse = gson.fromJson<TelogIncludeResponse.TelogIncludeRecorderResponse>(responseString, includeType)
                    if (includeRecorderResponse.data != null) {
                        // Sensors and sensor ports are merged into the response only on the newer
                        // template API; with the legacy API the data is passed on as received.
                        if (!wsVersion.isLegacyTemplateApi) {
                            updateSensorsAndSensorPorts(includeRecorderResponse)
                        }
                        recorderResponse = includeRecorderResponse.data
                    } else {
                        val errorResponse = ErrorResponse()
                        errorResponse.errorMessage = StringResources.recorderNotFound.string
                        delegate.onError(errorResponse)
                    }
                } else {
                    delegate.onError(ErrorResponse())
                }

                // Product type and family stay empty when the detail is not a DomainItemDetail or
                // lacks the value, so the query then carries empty parameters.
                var productType = ""
                var productFamily = ""
                if (featureDetail is DomainItemDetail) {
                    productType = (featureDetail as DomainItemDetail).values.get("productType")?.toString() ?: ""
                    productFamily = (featureDetail as DomainItemDetail).values.get("productFamily")?.toString() ?: ""
                }

                // The second request fetches the templates matching the recorder's product type
                // and family, with sensors and ports included.
                url = baseUrl + "/api/recorders/" + "?template=true" + "&productType=" + productType + "&productFamily=" + productFamily + "&include=sensors,sensorports"
                response = executeGetRequest(url, Headers.of(headersMap))

                (response as HttpResponseModel).let { result ->
                    if (result.getResponse() != null) {
                        val responseString = result.getResponseBody()
                        val includeType = object : TypeToken<TelogIncludeResponse.TelogIncludeRTUResponse>() {}.type
                        val includeRTUResponse = gson.fromJson<TelogIncludeResponse.TelogIncludeRTUResponse>(responseString, includeType)
                        // An empty template list is reported as noTemplatesFound rather than
                        // passed to onSuccess.
                        if (includeRTUResponse.getData().isNotEmpty()) {
                            if (!wsVersion.isLegacyTemplateApi) {
                                updateSensorsAndSensorPorts(includeRTUResponse)
                            }
                            // The legacy flag travels with the result so consumers know whether
                            // sensors and ports were merged.
                            delegate.onSuccess(TelogRecorderAndTemplates(
                                    recorderResponse!!,
                                    includeRTUResponse.getData(),
                                    wsVersion.isLegacyTemplateApi))
                        } else {
                            val errorResponse = ErrorResponse()
                            errorResponse.errorMessage = StringResources.noTemplatesFound.string
                            delegate.onError(errorResponse)
                        }
                    } else {
                        delegate.onError(ErrorResponse())
                    }
                }
            }
        } catch (e: WebServiceException) {
            // Only WebServiceException is turned into an ErrorResponse; any other exception
            // propagates to the caller.
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle = e.getUiMessage().text
            errorResponse.errorMessage = Platform.getInstance().getFormattedStringById(
                    StringResources.requestFailedWithCode, e.getResponseCode())
            delegate.onError(errorResponse)
            AppLog.logErrorWithException("No Templates found for RTU " + featureDetail.getAttribute("recType"), e)
        }

    }

    override suspend fun getRecorderAutoChannelAssignments(
        recorderId: String,
        siteId: String
    ): Answer<String> {
        // recorderId is URL-encoded because it forms a path segment.
        val url = "/api/recorders/${recorderId.toURLEncoded()}/assignments?autoAssignChannels=true&preview=true"

        val payloadString = """
                        {
                            "siteId" : $siteId
                        }
                        """.trimIndent()

        return post(url, payloadString)
    }

    override suspend fun getRecorderChannelAssignments(
        recorderId: String
    ): Answer<String> {
        val url =
            "/api/recorders/${recorderId.toURLEncoded()}/channels?include=measurements"
        return get(url, true)
    }

    suspend fun getSensorChannels(): TelogIncludeResponse<List<TelogSensorChannel>> {
        val url = baseUrl + "/api/sensorchannels" + "?include=measurements"

        val headersMap = HashMap<String, String>()
        headersMap["Accept"] = "application/json;format=include"
        val headers = Headers.of(headersMap)

        val response = executeGetRequest(url, headers)
        val result = (response as HttpResponseModel).getResponseBody()
        val responseType =
            object : TypeToken<TelogIncludeResponse<List<TelogSensorChannel>>>() {

            }.type
        return gson.fromJson(result, responseType)
    }

    override suspend fun getSensorChannelsWithMeasurements(
        recorderId: String,
        sensorIndex: Long
    ): Answer<String> {
        val url =
            "/api/recorders/${recorderId.toURLEncoded()}/sensors/$sensorIndex/channels?include=measurements"
        return get(url)
    }

    override suspend fun getSiteByName(
        name: String
    ): Answer<String> {
        val url =
            "/api/sites?name=${name}"
        return get(url)
    }



    suspend fun getSiteDocuments(lastSyncDate: Date?): List<SiteDocument>? {

        val url: String
        // With no last sync date every site document is fetched; otherwise only those modified at
        // or after that instant.
        if (lastSyncDate != null) {
            url = baseUrl +
                    "/api/sitedocuments" +
                    "?modifiedTime[gte]=" + DateTime(lastSyncDate).toString().toURLEncoded()
        } else {
            url = baseUrl + "/api/sitedocuments"
        }
        val response = executeGetRequest(url)
        val result = (response as HttpResponseModel).getResponseBody()
        val responseType = object : TypeToken<List<SiteDocument>>() {

        }.type
        return gson.fromJson(result, responseType)
    }

    override fun launchAssignChannelsForRTU(
        rtuDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>
    ): Job {
        // The work runs in GlobalScope, so it is not cancelled with any caller's scope; the
        // returned Job is the only handle for cancelling it.
        return GlobalScope.launch {
            assignChannelsForRTU(rtuDomainItemId, progressDelegate)
        }
    }

}
