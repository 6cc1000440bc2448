package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import com.welvavex.unity.json.work.telog.TelogSite
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException

import okhttp3.Headers

import java.io.Serializable

class TelogService : TelogAPIService(), Serializable,
        TelogAPI, NewTelogAPI, TelogLaunchAPI {

    override suspend fun copyOldRTUConfig(rtuDomainItemId: String, otherRecId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {
        val url = "$baseUrl/api/recorders/${toURLEncoded(rtuDomainItemId)}/config"
        // otherRecId is inserted inside quotes without escaping, so it must not contain quotes or
        // backslashes.
        val body = """
                    {
                        "otherRecId" : "$otherRecId"
                    }
                    """.trimIndent()

        delegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.copyingRtuConfig))
        try {
            val resp = executePutRequest(url, body)
            // A null response is only logged; the delegate receives no result in that case.
            resp.response?.let {
                val response = SuccessResponse()
                response.rtuDomainItemId = rtuDomainItemId
                delegate.onError(response)
            } ?: AppLog.logInfo("Sending Copy RTU config for rtu $rtuDomainItemId failed")
        } catch (e: WebServiceException) {
            val response = ErrorResponse()
            response.errorTitle = Platform.getInstance().getStringById(StringResources.genericErrorTitle)
            response.errorMessage = "Sending Copy RTU config failed"
            delegate.onSuccess(response)
            AppLog.logInfo("Sending Copy RTU config for rtu $rtuDomainItemId failed")
        }
    }

    override suspend fun copyRecorderConfig(sourceRecorderId: String, targetRecorderId: String): Answer<String> {
        // A path only, passed to put rather than prefixed with baseUrl.
        val url = "/api/recorders/${toURLEncoded(sourceRecorderId)}/config"
        // targetRecorderId is inserted unquoted, so it must already be a valid JSON value.
        val body = """
                        {
                            "otherRecId" : $targetRecorderId
                        }
                        """.trimIndent()
        return put(url, body)
    }

    override suspend fun createSite(siteValuesMap: Map<String, Any>, rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {

        // Check if there are existing sites with same name
        val siteName = siteValuesMap["name"] as String
        // A duplicate name stops here with no retry offered, so nothing is posted.
        if (siteExists(this, progressDelegate, siteName)) {
            onFailureResponse(progressDelegate, message = Platform.getInstance().getStringById(StringResources.siteValidationFailed), showRetry = false)
            return
        }

        progressDelegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.creatingSite))

        val body = gson.toJson(siteValuesMap)
        val url = "$baseUrl/api/sites"
        try {
            val resp = executePostRequest(url, body)
            resp.responseBody?.let { responseData ->
                val typeToken = object : TypeToken<TelogSite>() {}.type
                gson.fromJson<TelogSite>(responseData, typeToken)?.let { site ->
                    AppLog.logInfo("Created Site successfully site ID ${site.id}")
                    // A null from saveSite means the site exists on the server but was not stored
                    // locally. The RTU is then left unassigned, and no retry is offered.
                    saveSite(site, Module.get(State.session.currentModuleId).subTenant)?.let { item ->
                        val assignUrl = "$baseUrl/api/sites/${site.id}/recorderAssignments"
                        progressDelegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.assigningRtuToSite))
                        // The assignment uses the RTU's external ID, not its local domain item ID.
                        val isAssigned = assignRTUToSite(item, rtuDomainItem.externalDomainItemId, assignUrl)
                        // Throws if the saved item lacks a String "name" attribute.
                        val savedSiteName = item.getAttribute("name") as String
                        if (isAssigned) {
                            val srtuResponse = SuccessResponse()
                            srtuResponse.siteName = savedSiteName
                            srtuResponse.rtuDomainItemId = rtuDomainItem.externalDomainItemId
                            srtuResponse.updatedRtuGeometry = item.geometry
                            progressDelegate.onError(srtuResponse)
                        } else {
                            val errorResponse = ErrorResponse()
                            errorResponse.errorTitle = Platform.getInstance().getStringById(StringResources.genericErrorTitle)
                            errorResponse.errorMessage = Platform.getInstance().getStringById(StringResources.assignRtuToSiteFailed)
                            errorResponse.showRetry = true
                            progressDelegate.onSuccess(errorResponse)
                        }
                    }
                        ?: run {
                            onFailureResponse(progressDelegate, message = Platform.getInstance().getStringById(StringResources.siteCreatedAssignRtuFailed), showRetry = false)
                        }
                }
            }
        } catch (e: WebServiceException) {
            // Prefers the server's own message and falls back to the generic creation failure.
            // Retry is allowed because nothing was created.
            val message = e.uiMessage.message
                    ?: Platform.getInstance().getStringById(StringResources.siteCreationFailed)
            onFailureResponse(progressDelegate, message = message, showRetry = true)
        }
    }

    override suspend fun enableDormantMode(rtuDomainItemId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>, enable: Boolean) {

        delegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.enablingDormantMode))

        val url = "$baseUrl/api/recorders/${toURLEncoded(rtuDomainItemId)}"
        // The Boolean interpolates as the JSON literal true or false.
        val body = """
                        {
                            "enableDormantMode" : $enable
                        }
                        """.trimIndent()

        try {
            val resp = executePutRequest(url, body)
            resp.response?.let {
                AppLog.logInfo("Enabled dormant mode for RTU $rtuDomainItemId was successfull")
                // Local state changes only after the server accepts the update.
                postEnableDormantMode(rtuDomainItemId, if (enable) true else false)
                val response = SuccessResponse()
                response.rtuDomainItemId = rtuDomainItemId
                delegate.onError(response)
            }
        } catch (e: WebServiceException) {
            AppLog.logInfo("RTU $rtuDomainItemId enabling dormant mode failed")
            val errorResponse = ErrorResponse()
            // Server-supplied title and message win; the string resources cover a missing
            // uiMessage.
            errorResponse.errorTitle = e.uiMessage?.title
                    ?: Platform.getInstance().getStringById(StringResources.genericErrorTitle)
            errorResponse.errorMessage = e.uiMessage?.message
                    ?: Platform.getInstance().getStringById(StringResources.enableDormantModeFailed)
            errorResponse.showRetry = false
            delegate.onSuccess(errorResponse)
        }
    }

    suspend fun getAlarms(url: String): TelogIncludeResponse<List<TelogAlarm>>? {
        try {
            // The include format asks for related records in the same response. Any failure,
            // including a parse error, is logged and turns into a null result.
            val headers = Headers.of(mapOf(
                    "Accept" to "application/json;format=include"
            ))
            val response = executeGetRequest(url, headers, true)
            val data = response.responseBody
            val typeToken = object : TypeToken<TelogIncludeResponse<List<TelogAlarm>>>() {}.type
            return gson.fromJson(data, typeToken)
        } catch (e: Exception) {
            AppLog.logFatal("Exception - ${e.message}")
        }
        return null
    }

    suspend fun getAlarmsAfterId(siteDomainItemId: String, afterId: String, filter: String): TelogIncludeResponse<List<TelogAlarm>>? {
        val encodedSiteId = toURLEncoded(siteDomainItemId)
        // filter is appended straight after the sortBy value, so it must start with "&" and arrive
        // already encoded. Otherwise it becomes part of the sort value. Only the site ID is
        // encoded here; afterId goes in as given.
        return getAlarms("$baseUrl/api/alarms?siteId=$encodedSiteId&alarmsAfterId=$afterId&sortBy=-isactive,-activationtime$filter")
    }

    suspend fun getAlarmsPage(siteDomainItemId: String, page: Int, pageSize: Int, filter: String): TelogIncludeResponse<List<TelogAlarm>>? {
        val encodedSiteId = toURLEncoded(siteDomainItemId)
        // Unlike the after-ID query, pages also request the related sites.
        return getAlarms("$baseUrl/api/alarms?siteId=$encodedSiteId&page=$page&pageSize=$pageSize&sortBy=-isactive,-activationtime$filter&include=sites")
    }
}
