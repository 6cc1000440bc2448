package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.db.work.DomainItemRelationship
import com.welvavex.unity.json.work.telog.TelogSite
import com.welvavex.unity.model.common.DomainItemClassification
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.TelogSitePullTask
import com.welvavex.unity.ws.TokenAuthInterceptor
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import okhttp3.OkHttpClient
import java.io.Serializable
import java.util.concurrent.TimeUnit

class TelogService : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {
    private val dummyMeasurementId = -1
    private val DIAGNOSTIC_MEASUREMENT_CLASS_ID = 9
    private var rtuWorkOrderTypeId: Long? = null

    init {
        // A missing parameter leaves the base URL empty, so request URLs become bare paths.
        setBaseUrl(FormDefinitionStore.queryGlobalParameter(false, State.getSession().getCurrentUserId(), "TELOG_DHS_TWA_URL")?.`val` ?: "")
    
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(TokenAuthInterceptor())
            .build()
        setClient(client)

        //Resolve the work order type that belongs to the RTU classification
        val domainClassId : Number? = if (DatabaseHelper.hasDirectory()) {
            DomainItemClassification.findByShortCode(false, DomainItemClassification.ShortCodes.RTU.shortCode)?.getId()
        } else {
            null
        }
        // rtuWorkOrderTypeId stays null without a directory database, an RTU classification or a
        // matching work order type.
        if (domainClassId != null) {
            rtuWorkOrderTypeId = FormDefinitionStore.findWorkOrderTypeByClassification(domainClassId.toLong())?.getId()
        }
    }

    /**
     * Produces a JSON array such as [{"chnlId":3,"measId":7}] for {3=7}. An empty map gives "[]".
     */
    private fun channelAssignmentsToJSON(channelAssignments: Map<Int, Int>) : String {
        class Assignment(val chnlId: Int, val measId: Int)

        val assignments = ArrayList<Assignment>(channelAssignments.size)
        for ((key, value) in channelAssignments) {
            assignments.add(Assignment(key, value))
        }

        return getGson().toJson(assignments)
    }

    private fun createSiteOnFailureResponse(callback: TaskResultHandler<SuccessResponse, ErrorResponse>, title: String = Platform.getInstance().getStringById(StringResources.er_generic_title), message: String, showRetry: Boolean) {
        val response = ErrorResponse()
        response.errorTitle = title
        response.errorMessage = message
        response.showRetry = showRetry
        callback.onSuccess(response)
    }

    /**
     * False for a null or empty name, a non-200 response, a missing body or a failed request. The
     * check message is shown before the request is made.
     */
    private suspend fun createSiteSiteExists(service: TelogService, callback: TaskResultHandler<SuccessResponse, ErrorResponse>, siteName: String?) : Boolean {
        if (siteName.isNullOrEmpty()) {
            return false
        }
        // Encoding keeps spaces or '&' in the name from breaking the query string.
        val encodedSiteName = siteName.toURLEncoded()
        val url = "${service.getBaseUrl()}/api/sites?name=$encodedSiteName"

        callback.showErrorMessage(Platform.getInstance().getStringById(StringResources.site_exists_check_message))

        try {
            val response = service.executeGetRequest(url) as HttpResponseModel
            if (response.responseCode == 200) {
                if (response.getResponseBody() != null) {
                    // A body of two characters or fewer, such as "[]" or "{}", counts as no match,
                    // so only a non-empty result reports the site as existing.
                    if (response.getResponseBody()!!.length > 2) {
                        return true
                    }
                }
            }
        } catch (e: WebServiceException) {
            //A failed lookup is treated as a site that does not exist
            return false
        }

        return false
    }

    /**
     * Only the first converted item is inserted. Returns null when conversion yields nothing or
     * the insert fails.
     */
    private fun createSiteSaveSite(telogSite: TelogSite, metaData: Long?) : DomainItem? {
        val objList = TelogSitePullTask.convertSites(State.getSession().getCurrentUserId(), metaData, listOf(telogSite))
        if (objList != null && objList.isNotEmpty()) {
            if (DomainItemRepository.insertWorkOrderRecord(objList[0])) {
                AppLog.logInfo("saved site " + telogSite.id)
                return objList[0]
            }
            AppLog.logInfo("Error saving site " + telogSite.id)
        }
        return null
    }

    /**
     * Returns either a list of RTUChannel or an ErrorResponse, so callers must check the type. A
     * null body gives an empty list.
     */
    private suspend fun getChannelConfig(rtuDomainItemId : String): Any? {
        val channels = ArrayList<RTUChannel>()
        try {
            val url = "${getBaseUrl()}/api/recorders/${rtuDomainItemId.toURLEncoded()}/channels"
            val ret = executeGetRequest(url) as HttpResponseModel
            val responseBody = ret.getResponseBody()
            if (responseBody != null) {
                val type = object : TypeToken<ArrayList<RTUChannel>>() {}.type
                var responseChannels : ArrayList<RTUChannel>? = getGson().fromJson(responseBody, type)
                if (responseChannels == null) {
                    val data = ErrorResponse()
                    data.errorTitle = Platform.getInstance().getStringById(StringResources.channel_config_error_title)
                    data.errorMessage = Platform.getInstance().getStringById(StringResources.channel_config_error_message)
                    return data
                }

                //Keep only enabled channels with an ID below 10000
                responseChannels = ArrayList(responseChannels.filter { it.enabled && it.id!! < 10000 })

                channels.addAll(responseChannels)
             }
            return channels
        } catch (ex: WebServiceException) {
            AppLog.logInfoWithException("Retrieving RTU channels failed for RTU " + rtuDomainItemId + " with response code " + ex.responseCode, ex)
            val data = ErrorResponse()
            data.errorMessage = ex.uiMessage?.message
            data.errorTitle = ex.uiMessage?.title
            return data
        }
    }

    //Method to search for an existing RTU domain item from a site
    private fun getExistingRTUDomainItemFromSite(siteDomainItem: DomainItem) : DomainItem? {
        //Extract the child item ID
        val query = "parentDomainItem = ?"
        // Only the first relationship is used. With several children, the choice follows the
        // query's row order.
        val relations = DomainItemRelationship.TABLE.query(query, arrayOf(siteDomainItem.getDomainItemId().toString()))
        return if (!relations.isNullOrEmpty()) {
            DomainItem.findById(relations[0].childDomainItem)
        } else null
    }

    /**
     * Returns null when the body is missing or unparsable, when channelAssignments is absent, or
     * when the request throws. An empty array gives an empty map.
     */
    private suspend fun getRTUChannelAssignmentsForAutoMatch(url: String, siteId: String) : Map<Int, Int>? {
        try {
            val payload = "{siteId:$siteId}"
            val ret = executePostRequest(url, payload) as HttpResponseModel
            if (ret.getResponseBody() == null) {
                return null
            }
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map = getGson().fromJson<Map<String, *>>(ret.responseBody, type)
                ?: return null
            val assignments = HashMap<Int, Int>()
            // Gson reads untyped JSON numbers as Double, so each value is cast to Number and
            // truncated, e.g. 12.0 becomes 12. A repeated chnlId keeps the last measId.
            for (assignment in map["channelAssignments"] as ArrayList<Map<String, Any>>?
                ?: return null) {
                assignments[(assignment["chnlId"] as Number).toInt()] = (assignment["measId"] as Number).toInt()
            }
            return assignments
        } catch (ex: WebServiceException) {
            return null
        }
    }

}
