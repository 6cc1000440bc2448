/*
 * Talks to the telog web API over HTTP to manage RTU recorders and sites: it reads channels,
 * sensors, measurements, alarms and call status, creates sites, installs and uninstalls RTUs,
 * applies templates and posts battery replacements. The init block must run before any call,
 * because it sets baseUrl, the OkHttp client and the RTU work-order type id that the local lookups
 * use. Callback-style methods report through a TaskResultHandler, with showErrorMessage or
 * onProgress for progress text and onSuccess or onError at the end; the Answer-returning methods
 * hand back the raw result instead. The launch* wrappers start those methods on GlobalScope. Once
 * the server confirms a change, private helpers update the local DomainItem records and their
 * relationships.
 */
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
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TelogRtuDownloadTask
import kotlin.reflect.full.memberProperties
import com.welvavex.unity.model.common.Module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.joda.time.DateTime
import java.lang.reflect.Type
import com.welvavex.unity.data.DomainItemDetail
import com.welvavex.unity.data.FeatureDetail
import com.welvavex.unity.json.work.telog.TelogRecorderAndTemplates
import com.welvavex.unity.util.string
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date
import com.google.gson.Gson
import com.welvavex.util.android.JsonMapper
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.util.getString2

/**
 * Besides the inherited baseUrl, client and gson, the only state is the RTU work-order type id
 * resolved in init, so each call works only from its arguments and those values. Many private
 * helpers return Any, which is either a result list or an ErrorResponse, and their callers branch
 * on it with is checks.
 */
class TelogService : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {
    companion object {
        /**
         * Pause in milliseconds between polls in getMaintenanceCallStatus. getCallStatusTamper
         * waits the same 2000 ms, but it writes the value out as a literal rather than using this
         * constant.
         */
        private const val GET_TAMPER_STATUS_RETRY_DELAY: Long = 2000

        /**
         * getMaintenanceCallStatus compares this with the last status it received, to decide
         * whether an empty body or an HTTP error ends the polling or only causes another poll.
         */
        private const val MAX_ERROR_STATUS_COUNT: Int = 4
    }

    /**
     * Id of the "<New>" placeholder that getSiteMeasurements adds to every list it builds.
     * postSelectedChannelAssignments leaves out any channel mapped to this id, so choosing the
     * placeholder sends no assignment for that channel.
     */
    private val dummyMeasurementId = -1
    /**
     * getSiteMeasurements compares this with the classId of each measurement's linked type, and
     * drops every measurement whose type matches.
     */
    private val DIAGNOSTIC_MEASUREMENT_CLASS_ID = 9
    /**
     * Stays null when the database has no directory or no work-order type matches the RTU
     * classification. postEnableDormantMode, updateDB and uninstallRTUFromSite read it with !!, so
     * in that state they throw NullPointerException.
     */
    private var rtuWorkOrderTypeId: Long? = null

    init {
        // Reads the global parameter for the current user. When the parameter or its val is
        // missing, baseUrl becomes an empty string, and every absolute URL built from it then
        // starts directly with the path.
        baseUrl = FormDefinitionStore.queryGlobalParameter(false, State.getSession().getCurrentUserId(), "TELOG_DHS_TWA_URL")?.`val` ?: ""
    
        // Requests sent through this client get a 30-second connect timeout, a 120-second read
        // timeout and a 30-second write timeout, and each one passes through TokenAuthInterceptor.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(TokenAuthInterceptor())
            .build()
        this.client = client

        //Resolve the work order type that belongs to the RTU classification
        val domainClassId : Number? = if (DatabaseHelper.hasDirectory()) {
            // The classification is looked up only when DatabaseHelper reports a directory.
            // Otherwise domainClassId stays null, the lookup below is skipped, and
            // rtuWorkOrderTypeId stays null.
            DomainItemClassification.findByShortCode(false, DomainItemClassification.ShortCodes.RTU.shortCode)?.getId()
        } else {
            null
        }
        if (domainClassId != null) {
            rtuWorkOrderTypeId = FormDefinitionStore.findWorkOrderTypeByClassification(domainClassId.toLong())?.getId()
        }
    }

    /**
     * Makes one Assignment for each map entry, holding the channel id and the measurement id, in
     * the map's iteration order. It then serialises the list with the shared gson, and
     * setRecorderChannelAssignments places the result in its body as the channelAssignments value.
     */
    private fun channelAssignmentsToJSON(channelAssignments: Map<Int, Int>) : String {
        class Assignment(val chnlId: Int, val measId: Int)

        val assignments = ArrayList<Assignment>(channelAssignments.size)
        for ((key, value) in channelAssignments) {
            assignments.add(Assignment(key, value))
        }

        return gson.toJson(assignments)
    }

    /**
     * The title defaults to the generic error title, so createSite passes only message and
     * showRetry, by name. The ErrorResponse is delivered at once through onError.
     */
    private fun createSiteOnFailureResponse(callback: TaskResultHandler<SuccessResponse, ErrorResponse>, title: String = Platform.getInstance<Platform>().getStringById(StringResources.er_generic_title), message: String, showRetry: Boolean) {
        val response = ErrorResponse()
        response.errorTitle = title
        response.errorMessage = message
        response.showRetry = showRetry
        callback.onError(response)
    }

    /**
     * Sends GET /api/sites?name=<encoded name> and returns true only when the reply is 200 with a
     * body longer than two characters. A body of "[]" has length 2, so it counts as no match,
     * while any longer list counts as an existing site. A null or empty name returns false without
     * a request, and so does a WebServiceException, which lets createSite go on to create the
     * site.
     */
    private suspend fun createSiteSiteExists(service: TelogService, callback: TaskResultHandler<SuccessResponse, ErrorResponse>, siteName: String?) : Boolean {
        if (siteName.isNullOrEmpty()) {
            return false
        }
        val encodedSiteName = siteName.toURLEncoded()
        val url = "${service.baseUrl}/api/sites?name=$encodedSiteName"

        // The check-in-progress text goes out through showErrorMessage before the request, which
        // is how this class reports progress to the delegate.
        callback.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.site_exists_check_message))

        try {
            val response = service.executeGetRequest(url)
            if (response.responseCode == 200) {
                if (response.responseBody != null) {
                    if (response.responseBody!!.length > 2) {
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
     * Converts the created TelogSite with TelogSitePullTask.convertSites, using the current user
     * and the metaData passed in; createSite passes the module's subTenant. Only the first
     * converted item is inserted. That item is returned when the insert succeeds, and null is
     * returned otherwise; createSite turns the null into a site-created-but-assignment-failed
     * message.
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
     * Returns either the filtered list of RTUChannel or an ErrorResponse. A null body gives an
     * empty list. A body that parses to null gives the channel-config error strings. A
     * WebServiceException is logged with its stack trace and turned into an ErrorResponse built
     * from its uiMessage.
     */
    private suspend fun getChannelConfig(rtuDomainItemId : String): Any? {
        val channels = ArrayList<RTUChannel>()
        try {
            val url = "${baseUrl}/api/recorders/${rtuDomainItemId.toURLEncoded()}/channels"
            val ret = executeGetRequest(url)
            val responseBody = ret.responseBody
            if (responseBody != null) {
                val type = object : TypeToken<ArrayList<RTUChannel>>() {}.type
                var responseChannels : ArrayList<RTUChannel>? = gson.fromJson(responseBody, type)
                if (responseChannels == null) {
                    val data = ErrorResponse()
                    data.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.channel_config_error_title)
                    data.errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.channel_config_error_message)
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
        // Finds relationships whose parentDomainItem equals the site's local id, passed as a
        // string argument. The child of the first relationship is taken as the RTU now installed,
        // and the method returns null when no relationship exists.
        val relations = DomainItemRelationship.TABLE.findList(false, query, arrayOf(siteDomainItem.getLocalId().toString()))
        return if (!relations.isNullOrEmpty()) {
            DomainItem.findById(relations[0].childDomainItem)
        } else null
    }

    /**
     * POSTs the site id to the preview URL it is given and reads the channelAssignments array from
     * the reply. For example, {"channelAssignments":[{"chnlId":2,"measId":40}]} gives {2=40}. It
     * returns null for a null body, an unparsable map, a missing array or a WebServiceException,
     * and getAutoMatchChannelAssignmentForRTU reports any of these as an error.
     */
    private suspend fun getRTUChannelAssignmentsForAutoMatch(url: String, siteId: String) : MutableMap<Int, Int>? {
        try {
            // The siteId goes in without quotes, so it has to be a valid JSON literal, such as a
            // number, for the payload to parse.
            val payload = "{\"siteId\":$siteId}"
            val ret = executePostRequest(url, payload)
            if (ret.responseBody == null) {
                return null
            }
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map = gson.fromJson<Map<String, *>>(ret.responseBody, type)
                ?: return null
            val assignments = HashMap<Int, Int>()
            // When Gson parses into Map<String, Any>, JSON numbers come back as Double. That is
            // why chnlId and measId are read as Number and then converted with toInt.
            for (assignment in map["channelAssignments"] as ArrayList<Map<String, Any>>?
                ?: return null) {
                assignments[(assignment["chnlId"] as Number).toInt()] = (assignment["measId"] as Number).toInt()
            }
            return assignments
        } catch (ex: WebServiceException) {
            return null
        }
    }

    /**
     * Builds a map from channel id to measurement id for the recorder's ordinary channels, using
     * the include format of the channels endpoint. A failed request, a null body or a reply that
     * parses to null all give an empty map rather than an error, so getOldRTUAssignments always
     * has a map to merge into.
     */
    private suspend fun getRTUChannelAssignmentsWithInclude(rtuId: String): HashMap<Int, Int> {

        val map = hashMapOf<Int, Int>()

        val url =
            "$baseUrl/api/recorders/${rtuId.toURLEncoded()}/channels?include=measurements"

        var response: HttpResponseModel? = null

        response = try {
            // This Accept value asks for the include format: the channels arrive under data, and
            // the links to measurements arrive under linked.measurements.relations.
            val headers = (mapOf("Accept" to "application/json;format=include")).toHeaders()
            executeGetRequest(url, headers)
        } catch (ex: WebServiceException) {
            return map
        }


        try {
            val jsonResponse = response.responseBody
            jsonResponse?.let {

                val channelMeasurementsTypeToken = object : TypeToken<ChannelMeasurementsResponse?>() {}
                // A body that parses to null ends the method with a new empty map, which the
                // caller treats the same as having no assignments.
                val response: ChannelMeasurementsResponse = gson.fromJson(jsonResponse, channelMeasurementsTypeToken.type)
                    ?: return hashMapOf()

                response.data?.forEach {

                    if (it.enabled) {
                        // relation keys start with the channel id, followed by "|"
                        response.linked?.measurements?.relations?.forEach { (k, v) ->
                            if (k.split("|")[0] == it.id.toString()) {
                                map[it.id!!] = v[0].toInt()
                            }
                        }
                    }
                }
                map
            }
        } catch (ex: WebServiceException) {
            return map
        }
        return map
    }

    /**
     * Returns the recorder's enabled channels with ids below 10000 as an ArrayList, or an
     * ErrorResponse. A null body gives an empty list, an unparsable list gives the
     * invalid-response strings, and a WebServiceException gives its uiMessage.
     * assignChannelsForRTU calls this before getRTUSmartChannel and merges the two results.
     */
    private suspend fun getRTUChannels(rtuDomainItemId: String): Any {

        val rtuChannelList = ArrayList<RTUChannel>()
        val url = "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/channels"

        try {
            val response = executeGetRequest(url)

            response.responseBody?.let {
                val rtuChannelListTypeToken = object : TypeToken<ArrayList<RTUChannel>?>() { }
                val rtuChannels: ArrayList<RTUChannel>? =
                    gson.fromJson(it, rtuChannelListTypeToken.type)
                if (rtuChannels == null) {
                    return ErrorResponse().apply {
                        errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.invalidResponseTitle)
                        errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.invalidResponseMessage)
                    }
                }
                // Applies the same rule as getChannelConfig: only enabled channels with ids below
                // 10000 are kept, and a null id on an enabled channel throws at the !!.
                val tempList = rtuChannels.filter { it.enabled && it.id!! < 10000 }
                rtuChannelList.addAll(tempList)
            }
        } catch (ex: WebServiceException) {
            AppLog.logInfo("Retrieving RTU channels failed for RTU $rtuDomainItemId with response code ${ex.responseCode}")
            return ErrorResponse().apply {
                errorMessage = ex.uiMessage?.message
                errorTitle = ex.uiMessage?.title
            }
        }
        return rtuChannelList
    }

    /**
     * Lists the recorder's sensors and, for each enabled sensor in turn, fetches its channels with
     * the private getSensorChannels overload, appending them to one list. A null body makes Gson
     * return null, which produces the invalid-response error. A sensor without an index is queried
     * as index 0.
     */
    private suspend fun getRTUSmartChannel(rtuDomainItemId: String): Any {

        try {
            val url = "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/sensors"
            val res: HttpResponseModel = executeGetRequest(url)
            val response = res.responseBody

            val listTypeToken = object : TypeToken<ArrayList<Sensor>?>() { }
            val sensors: ArrayList<Sensor>? = gson.fromJson(response, listTypeToken.type)
            if (sensors == null) {
                return ErrorResponse().apply {
                    errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.invalidResponseTitle)
                    errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.invalidResponseMessage)
                }
            }
            val result = ArrayList<RTUChannel>()
            sensors.forEach {
                if (it.enabled) {
                    val errorResponse = getSensorChannels(rtuDomainItemId, it.sensorIndex ?: 0)
                    // Stops at the first sensor whose channels cannot be read and returns that
                    // error, discarding the channels collected so far. Any other result of
                    // getSensorChannels is always an ArrayList<RTUChannel>, so the cast below
                    // holds.
                    if (errorResponse is ErrorResponse) return errorResponse
                    result.addAll(errorResponse as ArrayList<RTUChannel>)
                }
            }
            return result
        } catch (ex: WebServiceException) {
            AppLog.logInfo("Retrieving RTU smart channels failed for RTU $rtuDomainItemId with response code ${ex.responseCode}")
            return ErrorResponse().apply {
                this.errorMessage = ex.uiMessage?.message
                this.errorTitle = ex.uiMessage?.title
            }
        }
    }


    /**
     * Retrieves the RTU smart channel assignments for the enabled sensors of the recorder.
     *
     * @param recorderId the RTU ID
     * @return the RTU smart channel assignments, an empty [HashMap] if the request fails,
     * or null if the smart channel measurements of a sensor could not be retrieved.
     */
    @Suppress("NewApi")
    private suspend fun getRTUSmartChannelAssignmentsWithInclude(recorderId: String): HashMap<Int, Int>? {
        // Each enabled sensor's getSmartChannelMeasurements call fills this map in place. When the
        // sensors body is null, nothing is parsed and the empty map is returned at the end.
        val channelAssignmentsMap: HashMap<Int, Int> = HashMap()
        try {
            // Get RTU sensors
            val rtuSensorsUrl =
                "$baseUrl/api/recorders/" + recorderId.toURLEncoded() + "/sensors"

            val rtuSensorsJsonResult = executeGetRequest(rtuSensorsUrl)

            rtuSensorsJsonResult.responseBody?.let { responseBodyJson ->
                // Parse Sensor List
                val rtuSensors =
                    gson.fromJson<ArrayList<Sensor>>(
                        responseBodyJson,
                        object : TypeToken<ArrayList<Sensor>>() {}.type
                    )

                if (rtuSensors != null) {
                    // Update channels assigned to smart channels.
                    rtuSensors.forEach { sensor ->
                        if (sensor.enabled) {
                            // Every sensor writes into the same map, so when two sensors report
                            // the same channel index, the sensor handled later overwrites the
                            // earlier entry.
                            val smartMeasurementsZJson =
                                getSmartChannelMeasurements(
                                    recorderId,
                                    sensor.sensorIndex ?: 0,
                                    channelAssignmentsMap
                                )

                            // Only an ErrorResponse counts as a failure; any other return value
                            // means the map was updated. Returning null here discards the entries
                            // added by earlier sensors, and getOldRTUAssignments then merges no
                            // smart assignments.
                            if (smartMeasurementsZJson is ErrorResponse) {
                                return null
                            }
                        }
                    }

                    return channelAssignmentsMap
                }
            }
        } catch (e: WebServiceException) {
            // Return empty map anyway
        }

        return channelAssignmentsMap
    }

    /**
     * Retrieves the [SiteMeasurement]s for the specified [siteDomainItemId].
     * If the request fails, the returned [ArrayList] will be empty.
     *
     * @param siteDomainItemId the Site domain item id
     * @return the [SiteMeasurement]s for the specified [siteDomainItemId]
     */
    private suspend fun getSiteMeasurements(siteDomainItemId: String): ArrayList<SiteMeasurement> {
        // The include parameters add measurement types and units to the reply, and
        // associated=false is passed as part of the query. Only a WebServiceException is caught; a
        // parse exception leaves the method.
        try {
            // Get site measurements
            val sensorsUrl =
                "$baseUrl/api/sites/$siteDomainItemId/measurements?include=measurementtypes,units&associated=false"

            val requestHeaders = (mapOf("Accept" to "application/json;format=include")).toHeaders()
            val jsonResult = executeGetRequest(sensorsUrl, requestHeaders)

            // Parse site measurements
            val measurementsResponse =
                gson.fromJson<TelogIncludeResponse<List<SiteMeasurement>>>(
                    jsonResult.responseBody,
                    object : TypeToken<TelogIncludeResponse<List<SiteMeasurement>>>() {}.type
                )

            // When the reply has no data, or the body is null so that Gson returns null, the list
            // is empty, but the placeholder below is still added. A request that succeeds
            // therefore always yields at least one entry.
            val measurements = measurementsResponse?.data.takeUnless {
                it.isNullOrEmpty()
            } ?: arrayListOf()

            // Keep only raw, visible, non-virtual measurements that are not diagnostic
            var filteredMeasurements: ArrayList<SiteMeasurement> = arrayListOf()
            measurements.forEach {
                // Relations are keyed by the measurement id as a string, and the first related id
                // is then the key into the type models. When a link is missing, the type is null,
                // so the measurement is not treated as diagnostic and it has no type-level hidden
                // flag.
                val measurementTypeId =
                    measurementsResponse?.linked?.measurementtypes?.relations?.get(it.id.toString())?.get(
                        0
                    )
                val measurementType =
                    measurementsResponse?.linked?.measurementtypes?.models?.get(
                        measurementTypeId
                    )

                // The measurement's own isHidden flag takes priority; the flag of its measurement
                // type is used only when the measurement leaves it null.
                var isHidden = it.isHidden
                if (isHidden == null) {
                    isHidden = measurementType?.isHidden
                }
                val isDiagnosticMeasurement =
                    measurementType?.classId == DIAGNOSTIC_MEASUREMENT_CLASS_ID

                // isRaw must be exactly true and isVirtual exactly false, so a null in either
                // excludes the measurement, while an isHidden of null counts as visible. For
                // example, raw=true, hidden=null, virtual=false is kept, and raw=null is dropped.
                if (!isDiagnosticMeasurement && it.isRaw == true && (isHidden == false || isHidden == null) && it.isVirtual == false) {
                    filteredMeasurements.add(it)
                }
            }

            filteredMeasurements.forEach {
                // Appends the unit's short name to each kept name, so Flow with unit l/s becomes
                // "Flow (l/s)". When the unit cannot be found, the string template writes null
                // between the brackets.
                val unit = measurementsResponse?.linked?.units?.models?.get(it.unitId.toString())
                it.name = "${it.name} (${unit?.shortName})"
            }

            // Placeholder entry for creating a new site measurement
            val siteMeasurement = SiteMeasurement().apply {
                id = dummyMeasurementId
                name = "<New>"
            }

            // Add the placeholder to the list
            filteredMeasurements.add(siteMeasurement)

            // Sort the measurements by name
            filteredMeasurements.sortBy { it.name }

            return filteredMeasurements
        } catch (e: WebServiceException) {
            // Return empty list anyway
        }

        // A WebServiceException gives an empty list, and this is the only way getMeasurements ends
        // up reporting "No SiteMeasurements found".
        return arrayListOf()
    }

    /**
     * Retrieves the smart channel measurements for a [sensorIndex] & [recorderId], and updates
     * the [channelAssignmentsMap] with any smart channels assigned to their raw channelIndex.
     *
     * @return an [ErrorResponse] if the measurements could not be retrieved
     */
    private suspend fun getSmartChannelMeasurements(
        recorderId: String,
        sensorIndex: Long,
        channelAssignmentsMap: HashMap<Int, Int>
    ): Any? {
        // The whole lookup runs on Dispatchers.IO, and the value of this block becomes the return
        // value: an ErrorResponse on failure, or otherwise the value left by the parsing code.
        return withContext(Dispatchers.IO) {
            val smartMeasurementsUrl = "$baseUrl/api/recorders/" + recorderId.toURLEncoded() +
                    "/sensors/" + sensorIndex + "/channels?include=measurements"

            val headers = mapOf("Accept" to "application/json;format=include")
            val requestBuilder: Request.Builder = Request.Builder()
                .url(smartMeasurementsUrl)
                .method("GET", null)
                .headers((headers).toHeaders())
            val request: Request = requestBuilder.build()
            client.newCall(request).execute().body?.string()

            try {
                val jsonResult = executeGetRequest(smartMeasurementsUrl, (headers).toHeaders())
                // A missing body ends the block with an empty ErrorResponse, which makes
                // getRTUSmartChannelAssignmentsWithInclude return null.
                val bodyString = jsonResult.responseBody ?: return@withContext ErrorResponse()

                // Attempt JSON Parsing
                val smartMeasurementsResponse =
                    gson.fromJson<SmartMeasurementsResponse>(
                        bodyString,
                        object : TypeToken<SmartMeasurementsResponse>() {}.type
                    )

                smartMeasurementsResponse?.data?.forEach {

                    // Data entries are read as raw maps, so the enabled and channelIndex fields
                    // are pulled out by key and cast from Gson's generic values.
                    val isEnabled = it["enabled"] as Boolean

                    if (isEnabled) {
                        smartMeasurementsResponse.linked?.measurements?.relations?.entries?.forEach { entry ->
                            val key = entry.key

                            // Key is a pipe separated string containing the Channel ID
                            val channelId = key.split("|")[0]

                            // If we match the channel id
                            if ((it["channelIndex"] as Number).toInt() == channelId.toIntOrNull()) {
                                // Add our measurement item
                                channelAssignmentsMap[channelId.toInt()] =
                                    entry.value[0].toInt()
                            }

                        }
                    }
                }
            } catch (e: WebServiceException) {
                // This value becomes the result of withContext, so a failed request is reported as
                // an empty ErrorResponse rather than as an exception.
                ErrorResponse()
            }
        }
    }


    /**
     * Called only after the server accepted the PUT. It looks up the RTU by external id and the
     * type from init, stores the new flag and recomputes statusWithMode from the work-order
     * status, the stored isDormant value and the new flag, then saves. isDormant is cast to
     * Boolean, so it has to be present.
     */
    private fun postEnableDormantMode(
        rtuDomainItemId: String,
        enableDormantMode: Boolean
    ) {
        AppLog.logInfo("Update RTU $rtuDomainItemId to enable Dormant Mode ($enableDormantMode) in the local DB after successful network call")
        val rtuDomainItem = DomainItem.findByExternalIdAndType(rtuDomainItemId, this.rtuWorkOrderTypeId!!)
        rtuDomainItem.getValues()["enableDormantMode"] = enableDormantMode
        rtuDomainItem.getValues()["statusWithMode"] = TelogRtuDownloadTask.getRtuStatusWithDormantMode(
            rtuDomainItem.getWorkOrderStatusId(),
            rtuDomainItem.getValues()["isDormant"] as Boolean, enableDormantMode
        )
        DomainItem.saveAll(listOf(rtuDomainItem));
    }

    /**
     * A null RTU does nothing, and the items in domainItemsToSave are not saved in that case.
     * Otherwise the RTU gets the fixed status id, with no geometry and no installation time or
     * installer, its statusWithMode is recomputed for that status from the stored dormant flags,
     * and it is saved together with the passed items in a single saveAll.
     */
    private fun postUninstallOrReplaceRTUFromSite(rtuToUnlink: DomainItem?, domainItemsToSave: MutableList<DomainItem>) {
        if (rtuToUnlink != null) {
            // After unlinking RTU from the site, change its status to 'Available' and make its
            // installation time to null
            AppLog.logInfo("Make to Available state of RTU ${rtuToUnlink.getId()}")
            rtuToUnlink.setWorkOrderStatusId(76L)
            rtuToUnlink.setGeometry(null)
            rtuToUnlink.getValues()["installationTime"] = null
            rtuToUnlink.getValues()["installedBy"] = null
            // getValue("isDormant") and getValue("enableDormantMode") are cast to Boolean, so both
            // values must already be stored on the RTU.
            rtuToUnlink.getValues()["statusWithMode"] = TelogRtuDownloadTask.getRtuStatusWithDormantMode(76L,
                            rtuToUnlink.getValue("isDormant") as Boolean, rtuToUnlink.getValue("enableDormantMode") as Boolean)
            domainItemsToSave.add(rtuToUnlink)
            DomainItem.saveAll(domainItemsToSave);
        }
    }

    /**
     * Local cleanup after the server removed the RTU's assignment. The site, when there is one, is
     * marked with the out-of-service label, the RTU's relationships are deleted, and then the
     * shared helper resets the RTU and saves it together with the site.
     */
    private fun postUninstallRTUFromSite(rtuDomainItem: DomainItem, siteDomainItem: DomainItem?) {
        AppLog.logInfo("Delete assignment of RTU ${rtuDomainItem.getId()} to the corresponding site")
        val domainItemsToSave = mutableListOf<DomainItem>()

        // Change the status of site to 'Out of service' if we are disassociating the RTU
        if (siteDomainItem != null) {
            siteDomainItem.getValues()["status"] = TelogRtuDownloadTask.outOfServiceLabel
            domainItemsToSave.add(siteDomainItem)
        }

        // Remove relationship with site
        DomainItemRepository.deleteWorkOrderRelations(rtuDomainItem.getId())
        postUninstallOrReplaceRTUFromSite(rtuDomainItem, domainItemsToSave)
    }
    
    /**
     * Fetches the recorder with its sites, active recorder assignments and batteries, and converts
     * the reply with TelogRtuDownloadTask.convertToDomainItems. That call returns the RTU items
     * and fills domainItems and relationships. Any exception, whether from the request, the
     * parsing or an empty list, falls back to updateDB, which links the RTU to the site from local
     * data only.
     */
    private suspend fun refreshRTUAfterInstall(siteDomainItem: DomainItem, rtuDomainItemId: String, oldRTUDomainItem: DomainItem?) {
        AppLog.logInfo("Refreshing RTU with id $rtuDomainItemId after install")
        val getUrl =
            "${baseUrl}/api/recorders/${rtuDomainItemId.toURLEncoded()}?include=sites,activerecorderassignments,batteries"

        val headers: MutableMap<String, String> =
            mutableMapOf("Accept" to "application/json;format=include")
        try {
            val httpHeaders = (headers).toHeaders()

            val responseBody = executeGetRequest(getUrl, httpHeaders).responseBody

            val type = object : TypeToken<TelogIncludeResponse.TelogSingleIncludeRecorderResponse>() {}.type
            val rtuResponse: TelogIncludeResponse.TelogSingleIncludeRecorderResponse = gson.fromJson(responseBody, type)
            val domainItems: ArrayList<DomainItem> = arrayListOf()
            val relationships: ArrayList<DomainItemRelationship> = arrayListOf()

            val updatedRTUDomainItems =
                TelogRtuDownloadTask.convertToDomainItems(State.getSession().getUserId(), rtuResponse, domainItems, relationships)

            // The previously installed RTU, when there is one, is reset and saved as uninstalled
            // before the site's relationships are replaced.
            if (oldRTUDomainItem != null) {
               postUninstallOrReplaceRTUFromSite(oldRTUDomainItem, arrayListOf())
            }

            // The site's old relationships are deleted before the new ones from the server reply
            // are inserted below, so only the fresh links get written.
            DomainItemRepository.deleteWorkOrderRelations(siteDomainItem.getId())


            // Saves the first item placed in domainItems together with the first converted RTU
            // item. When either list is empty, indexing throws, and the catch below then links the
            // items locally.
            DomainItem.saveAll(listOf(domainItems[0], updatedRTUDomainItems[0]))
            if (relationships.isNotEmpty()) {
                DomainItemRelationship.TABLE.insertAll(false, relationships)
            }
        } catch (e: Exception) {

            AppLog.logInfo("Unable to refresh RTU/site after install. So refreshing it locally .... " + e.message)
            updateDB(rtuDomainItemId, siteDomainItem, oldRTUDomainItem)
        }
    }

    /**
     * Offline counterpart of refreshRTUAfterInstall. It links the stored RTU and the given site
     * through TelogRtuDownloadTask.linkRtuAndSite, marks the site with the in-service label,
     * resets any previous RTU, replaces the site's relationships and saves the site and the RTU.
     */
    private fun updateDB(
        rtuDomainItemId: String,
        selectedSiteDomainItem: DomainItem,
        oldRTUDomainItem: DomainItem?
    ) {
        val relationships = arrayListOf<DomainItemRelationship>()
        AppLog.logInfo("assigning rtu to site $rtuDomainItemId , ${selectedSiteDomainItem.getId()}")
        val rtuDomainItem = DomainItem.findByExternalIdAndType(
            rtuDomainItemId,
            this.rtuWorkOrderTypeId!!
        )

        TelogRtuDownloadTask.linkRtuAndSite(selectedSiteDomainItem, rtuDomainItem, relationships)
        selectedSiteDomainItem.setValue("status", TelogRtuDownloadTask.inServiceLabel)

        if (oldRTUDomainItem != null) {
            postUninstallOrReplaceRTUFromSite(oldRTUDomainItem, arrayListOf())
        }

        // The delete runs before the insert, so the relationships just built by linkRtuAndSite are
        // written after the site's old ones are gone.
        DomainItemRepository.deleteWorkOrderRelations(selectedSiteDomainItem.getId())
        DomainItemRelationship.TABLE.insertAll(false, relationships)
        DomainItem.saveAll(listOf(selectedSiteDomainItem, rtuDomainItem));
    }

    /**
     * For each recorder in a template list, attaches its linked sensors and then fills each
     * sensor's port name from the linked sensor ports. The relation key is built from
     * relationKeys: each name must be a TelogRecorder property, because first throws otherwise.
     * Only "id" contributes a value, the recorder id, and the parts are joined with "|". So ["id"]
     * with recorder 42 gives "42", and ["id","x"] gives "42|".
     */
    private fun updateSensorsAndSensorPorts(response: TelogIncludeResponse.TelogIncludeRTUResponse) {
        val domainItemRecorderModelProperties =
            TelogRecorder::class.memberProperties
        val sessionR =
            ArrayList<String>()
        // The relation key names are copied once and reused for every recorder in the response.
        response.linked.sensors.relationKeys.forEach { sessionR.add(it) }
        response.data.forEach { recorder ->
            var sessionK = ""
            sessionR.forEachIndexed { index, session ->
                sessionK += domainItemRecorderModelProperties.first { it.name == session }
                    .let {
                        key ->
                        var formatr =
                            ""
                        if (key.name == "id") {
                           formatr = recorder.id.toString()
                        }
                        formatr
                    }
                if (index < sessionR.lastIndex) {
                    sessionK += "|"
                }
            }

            val sessionObjects =
                response.linked.sensors.relations[sessionK]
            // A recorder with no linked sensors keeps its existing sensors value, and linked ids
            // that have no model are skipped.
            if (!sessionObjects.isNullOrEmpty()) {
                val sList =
                    mutableListOf<TelogSensor>()
                sessionObjects.forEach { s ->
                    response.linked.sensors.models[s]?.let {
                        sList.add(it)
                    }
                }
                recorder.sensors = sList
            }
        }

        // Sensor Ports
        val sensports =
            ArrayList<String>()
        response.linked.sensorports.relationKeys.forEach { sensports.add(it) }
        response.data.forEach { recorder ->
            var sessionDev = ""
            sensports.forEachIndexed { index, session ->
                sessionDev += domainItemRecorderModelProperties.first { it.name == session }
                    .let {
                        key ->
                        var formatr =
                            ""
                        if (key.name == "id") {
                            formatr = recorder.id.toString()
                        }
                        formatr
                    }
                if (index < sensports.lastIndex) {
                    sessionDev += "|"
                }
            }
            val sessionObjectsPorts =
                response.linked.sensorports.relations[sessionDev]
            // The port pass has to run after the sensor pass, because it reads the
            // recorder.sensors list that the sensor pass assigned.
            if (!sessionObjectsPorts.isNullOrEmpty()) {

                // Map each port id to its sensor port
                val portMap =
                    mutableMapOf<Long?, TelogSensorPort>()
                sessionObjectsPorts.forEach { s ->
                    response.linked.sensorports.models[s]?.let {
                        // Each port must carry a portId, because of the !!. Ports that share a
                        // portId overwrite one another, and a sensor whose sensorPort matches no
                        // entry gets a null port name.
                        portMap[it.portId!!] = it
                    }
                }
                recorder.sensors?.forEach {
                    it.sensorPortName =
                        portMap[it.sensorPort]?.portName
                }
            }
        }
    }

    /**
     * Reads the plain channels first and then the smart channels; both requests always run. If
     * either fails, onError gets that error, and the smart-channel error wins when both fail,
     * because it is assigned second. Otherwise onSuccess receives the plain channels followed by
     * the smart channels.
     */
    override suspend fun assignChannelsForRTU(
        rtuDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>
    ) {
        progressDelegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.unableToDetectErrorMessage))
        val rtuChannels: ArrayList<RTUChannel> = ArrayList()

        val rtuChannelsResponse: Any? = getRTUChannels(rtuDomainItemId)
        var errorResponse: ErrorResponse? = null
        if (rtuChannelsResponse is ErrorResponse) {
            errorResponse = rtuChannelsResponse
        }
        val rtuSmartChannelsResponse: Any? = getRTUSmartChannel(rtuDomainItemId)
        if (rtuSmartChannelsResponse is ErrorResponse) {
            errorResponse = rtuSmartChannelsResponse
        }
        if (errorResponse != null) {
            progressDelegate.onError(errorResponse)
        } else {
            rtuChannels.addAll(rtuChannelsResponse as ArrayList<RTUChannel>)
            rtuChannels.addAll(rtuSmartChannelsResponse as ArrayList<RTUChannel>)
            progressDelegate.onSuccess(rtuChannels)
        }
    }

    /**
     * Shows progress and then calls the private Boolean overload, which also refreshes the local
     * RTU and site on success. The success response uses the site's geometry as the RTU's updated
     * geometry. Every false result, whatever its cause, is reported with the no-network strings
     * and retry enabled.
     */
    override suspend fun assignRTUToSite(
        selectedSiteDomainItemListItem: DomainItemListItem,
        rtuDomainItemId: String,
        assignRTUToSiteUrl: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        delegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.rtuAssignErrorMessage))


        val result = assignRTUToSite(
            selectedSiteDomainItemListItem.domainItem,
            rtuDomainItemId,
            assignRTUToSiteUrl,
        )

        if (result) {
            val successResponse = SuccessResponse()
            // The cast requires the site item to hold a non-null String under "name".
            successResponse.siteName = selectedSiteDomainItemListItem.domainItem.getValue("name") as String
            successResponse.rtuDomainItemId = rtuDomainItemId
            successResponse.updatedRtuGeometry = selectedSiteDomainItemListItem.domainItem.getGeometry()
            delegate.onSuccess(successResponse)
        } else {
            val error = ErrorResponse()
            error.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.noNetworkErrorTitle)
            error.errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.noNetworkErrorMessage)
            error.showRetry = true

            delegate.onError(error)
        }
    }

    /**
     * Passes a relative path to the inherited post helper, whereas the execute* calls elsewhere
     * take URLs that already include baseUrl. recorderId goes in unquoted, so it has to be a JSON
     * literal such as a number.
     */
    override suspend fun assignRecorder(siteId: String, recorderId: String): Answer<String> {
        val url = "/api/sites/$siteId/recorderAssignments"
        val content = """
                        {
                            "recId" : ${recorderId}
                        }
                        """.trimIndent()

        return post(url, content)
    }

    /**
     * PUTs the other recorder's id, as a quoted string, to this RTU's config endpoint. Only a
     * non-null response leads to onSuccess; a null response is just logged. A WebServiceException
     * produces a fixed error message, and the failure is logged as well.
     */
    override suspend fun copyOldRTUConfig(rtuDomainItemId: String, otherRecId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {
        val url = "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/config"
        val body = """
                    {
                        "otherRecId" : "$otherRecId"
                    }
                    """.trimIndent()

        delegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.copyingRtuConfig))
        try {
            val resp = executePutRequest(url, body)
            resp.response?.let {
                val response = SuccessResponse()
                response.rtuDomainItemId = rtuDomainItemId
                delegate.onSuccess(response)
            } ?: AppLog.logInfo("Sending Copy RTU config for rtu $rtuDomainItemId failed")
        } catch (e: WebServiceException) {
            val response = ErrorResponse()
            response.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
            response.errorMessage = "Sending Copy RTU config failed"
            delegate.onError(response)
            AppLog.logInfo("Sending Copy RTU config for rtu $rtuDomainItemId failed")
        }
    }

    /**
     * Relative-path variant built on put. The recorder in the path is the one whose config is
     * written, and targetRecorderId goes unquoted into otherRecId, the same field name that
     * copyOldRTUConfig and the template-settings overload use.
     */
    override suspend fun copyRecorderConfig(sourceRecorderId: String, targetRecorderId: String): Answer<String> {
        val url = "/api/recorders/${sourceRecorderId.toURLEncoded()}/config"
        val body = """
                        {
                            "otherRecId" : $targetRecorderId
                        }
                        """.trimIndent()
        return put(url, body)
    }

    /**
     * Runs the site-creation sequence. It checks the name, failing without retry when it already
     * exists, then POSTs the values map as JSON, stores the returned TelogSite locally and assigns
     * the RTU to it through the new site's recorderAssignments URL. If the POST body is missing or
     * parses to null, the let blocks are skipped and no callback is made.
     */
    override suspend fun createSite(siteValuesMap: Map<String, Any>, rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {

        // Check if there are existing sites with same name
        val siteName = siteValuesMap["name"] as String
        if (createSiteSiteExists(this, progressDelegate, siteName)) {
            createSiteOnFailureResponse(progressDelegate, message = Platform.getInstance<Platform>().getStringById(StringResources.siteValidationFailed), showRetry = false)
            return
        }

        progressDelegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.creatingSite))

        val body = gson.toJson(siteValuesMap)
        val url = "$baseUrl/api/sites"
        try {
            val resp = executePostRequest(url, body)
            resp.responseBody?.let { responseData ->
                val typeToken = object : TypeToken<TelogSite>() {}.type
                gson.fromJson<TelogSite>(responseData, typeToken)?.let { site ->
                    AppLog.logInfo("Created Site successfully site ID ${site.id}")
                    // The current module's subTenant becomes the metaData for convertSites. A null
                    // local item leads to the run branch below, which reports that the site exists
                    // but the RTU was not assigned.
                    createSiteSaveSite(site, Module.get(State.getSession().currentModuleId).subTenant)?.let { item ->
                        val assignUrl = "$baseUrl/api/sites/${site.id}/recorderAssignments"
                        progressDelegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.assigningRtuToSite))
                        val isAssigned = assignRTUToSite(item, rtuDomainItem.externalDomainItemId, assignUrl)
                        val savedSiteName = item.getAttribute("name") as String
                        if (isAssigned) {
                            val srtuResponse = SuccessResponse()
                            srtuResponse.siteName = savedSiteName
                            srtuResponse.rtuDomainItemId = rtuDomainItem.externalDomainItemId
                            srtuResponse.updatedRtuGeometry = item.geometry
                            progressDelegate.onSuccess(srtuResponse)
                        } else {
                            val errorResponse = ErrorResponse()
                            errorResponse.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
                            errorResponse.errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.assignRtuToSiteFailed)
                            errorResponse.showRetry = true
                            progressDelegate.onError(errorResponse)
                        }
                    }
                        ?: run {
                            createSiteOnFailureResponse(progressDelegate, message = Platform.getInstance<Platform>().getStringById(StringResources.siteCreatedAssignRtuFailed), showRetry = false)
                        }
                }
            }
        } catch (e: WebServiceException) {
            // Falls back to the siteCreationFailed string when the exception's UI message has no
            // text. Failures at this stage offer a retry, unlike the duplicate-name case.
            val message = e.uiMessage.message
                    ?: Platform.getInstance<Platform>().getStringById(StringResources.siteCreationFailed)
            createSiteOnFailureResponse(progressDelegate, message = message, showRetry = true)
        }
    }

    /**
     * PUTs the flag to the recorder. When the response is non-null, the local RTU is updated
     * through postEnableDormantMode before onSuccess. A failure uses the exception's UI title and
     * message, falls back to the generic strings for missing parts, and never offers a retry.
     */
    override suspend fun enableDormantMode(rtuDomainItemId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>, enable: Boolean) {

        delegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.enablingDormantMode))

        val url = "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}"
        val body = """
                        {
                            "enableDormantMode" : $enable
                        }
                        """.trimIndent()

        try {
            val resp = executePutRequest(url, body)
            resp.response?.let {
                AppLog.logInfo("Enabled dormant mode for RTU $rtuDomainItemId was successfull")
                // The if expression gives the same value as enable.
                postEnableDormantMode(rtuDomainItemId, if (enable) true else false)
                val response = SuccessResponse()
                response.rtuDomainItemId = rtuDomainItemId
                delegate.onSuccess(response)
            }
        } catch (e: WebServiceException) {
            AppLog.logInfo("RTU $rtuDomainItemId enabling dormant mode failed")
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle = e.uiMessage?.title
                    ?: Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
            errorResponse.errorMessage = e.uiMessage?.message
                    ?: Platform.getInstance<Platform>().getStringById(StringResources.enableDormantModeFailed)
            errorResponse.showRetry = false
            delegate.onError(errorResponse)
        }
    }

    /**
     * Requests an alarm page in include format, and also passes true as the third argument of
     * executeGetRequest. Any exception, parsing included, is logged as fatal and gives null, so
     * callers cannot tell a failed request from an empty one.
     */
    suspend fun getAlarms(url: String): TelogIncludeResponse<List<TelogAlarm>>? {
        try {
            val headers = (mapOf(
                    "Accept" to "application/json;format=include"
            )).toHeaders()
            val response = executeGetRequest(url, headers, true)
            val data = response.responseBody
            val typeToken = object : TypeToken<TelogIncludeResponse<List<TelogAlarm>>>() {}.type
            return gson.fromJson(data, typeToken)
        } catch (e: Exception) {
            AppLog.logFatal("Exception - ${e.message}")
        }
        return null
    }

    /**
     * Fetches alarms after the given id with a fixed sortBy. The filter is appended directly after
     * the sort value, so it must be empty or start with "&" to form another query parameter.
     */
    suspend fun getAlarmsAfterId(siteDomainItemId: String, afterId: String, filter: String): TelogIncludeResponse<List<TelogAlarm>>? {
        val encodedSiteId = siteDomainItemId.toURLEncoded()
        return getAlarms("$baseUrl/api/alarms?siteId=$encodedSiteId&alarmsAfterId=$afterId&sortBy=-isactive,-activationtime$filter")
    }

    /**
     * Same query as getAlarmsAfterId, but paged and with include=sites added after the filter;
     * page and pageSize are inserted unchanged.
     */
    suspend fun getAlarmsPage(siteDomainItemId: String, page: Int, pageSize: Int, filter: String): TelogIncludeResponse<List<TelogAlarm>>? {
        val encodedSiteId = siteDomainItemId.toURLEncoded()
        return getAlarms("$baseUrl/api/alarms?siteId=$encodedSiteId&page=$page&pageSize=$pageSize&sortBy=-isactive,-activationtime$filter&include=sites")
    }


    /****************************************************************
     * Reads the server API version from the info endpoint.
     *
     * A 404 NOT_FOUND answer yields version "-1.1"; any other
     * WebServiceException is rethrown.
     */
    @Throws(WebServiceException::class)
    suspend fun getApiVersion(): ApiVersion {

        try {
            val url = "$baseUrl/api/info"
            val infoResponse = executeGetRequest(url)

            val typeToken = object : TypeToken<ApiInfo>() {

            }.type

            val apiInfo = gson.fromJson<ApiInfo>(infoResponse.responseBody, typeToken)

            // getRecorderAndTemplates uses the result to decide, through isLegacyTemplateApi,
            // whether to attach sensors and ports, and it passes that flag on with the templates.
            return ApiVersion(version = apiInfo.version)
        } catch (webServiceException: WebServiceException) {

            when (webServiceException.errorStatus) {
                WebServiceException.ErrorStatus.NOT_FOUND -> {
                    return ApiVersion(version = "-1.1")
                }
                else -> throw webServiceException
            }
        }
    }

    /**
     * Calls the assignments endpoint with preview=true, while postAutoChannelAssignments uses the
     * same endpoint with preview=false. A null map is reported as an empty ErrorResponse with no
     * title or message.
     */
    override suspend fun getAutoMatchChannelAssignmentForRTU(
        rtuDomainItemId: String,
        siteDomainItemId: String,
        progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>
    ) {
        val url =
            "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/assignments?autoAssignChannels=true&preview=true"
        val assignments = getRTUChannelAssignmentsForAutoMatch(url, siteDomainItemId)
        if (assignments != null) {
            progressDelegate.onSuccess(assignments)
        } else {
            progressDelegate.onError(ErrorResponse())
        }
    }

    /****************************************************************
     * Asynchronous method calls
     *
     */
    @Override
    override suspend fun getCallStatus(recorderId: String): Answer<CallStatus> {
        // Relative path through the inherited typed get helper, so the reply is parsed into
        // CallStatus and wrapped in an Answer.
        val url = "/api/recorders/${recorderId.toURLEncoded()}/callstatus"
        return get<CallStatus>(url)

    }

    /**
     * Polls every 2 seconds until the scope is no longer active. A poll counts as part of this
     * tamper request only when updateTime exists and is not before previousUpdateTime: with a
     * previous time of 10:00:00, a reply of 09:59:50 polls again and a reply of 10:00:00 counts.
     * Status 0 keeps polling, 1 returns SUCCESS, and every other status returns FAILURE.
     * onTamperStarted fires once, on the first poll that counts.
     */
    override suspend fun getCallStatusTamper(
        scope: CoroutineScope,
        rtuId: String,
        previousUpdateTime: DateTime?,
        tamperStatus: TamperStatus
    ): Answer<String> {
        return withContext(Dispatchers.IO) {
            val url = baseUrl + "/api/recorders/${rtuId.toURLEncoded()}/callstatus"
            var isTamperAnimationStarted = false
            while (scope.isActive) {
                try {
                    /*
                    Let's get the callStatus for the recorder
                     */
                    val callStatusResponseModel = executeGetRequestWithNoContextChange(url)
                    AppLog.logInfo("GET_CALL_STATUS_TAMPER: RecorderID: $rtuId")

                    // There is no response body. Let's notify caller with a FAILURE message.
                    callStatusResponseModel.responseBody ?: return@withContext Answer(
                        errorCode = 1,
                        message = "FAILURE"
                    )

                    val typeToken = object : TypeToken<CallStatus>() {

                    }.type
                    val callStatus = gson.fromJson<CallStatus>(
                        callStatusResponseModel.responseBody,
                        typeToken
                    )

                    if (callStatus.updateTime == null) {
                        AppLog.logInfo("callStatusResponse.updateTime == null")
                    } else {
                        AppLog.logInfo("callStatusResponse.updateTime = ${DateTime(callStatus.updateTime)}")
                    }

                    val updateTime =
                        if (callStatus.updateTime == null) null else DateTime(callStatus.updateTime)
                    if (updateTime != null &&
                        (previousUpdateTime == null ||
                                !updateTime.isBefore(previousUpdateTime))
                    ) {
                        /*
                        The update time is not older than the previous one, so the tamper request
                        has started on the RTU. Notify the caller once.
                         */
                        if (!isTamperAnimationStarted) {
                            isTamperAnimationStarted = true
                            tamperStatus.onTamperStarted()
                        }

                        /*
                        Pass the status message on to the caller when there is one.
                        */
                        if (!callStatus.message.isNullOrBlank()) {
                            tamperStatus.updateTamperStatus(callStatus.message)
                        }

                        when (callStatus.status) {
                            0 -> {
                                // The tamper request is currently in progress. Let's keep polling.
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER IN PROGRESS")
                                AppLog.logInfo(callStatus.message ?: "NO MESSAGE")
                                delay(2000L)
                            }
                            1 -> {
                                // Success. Tamper request has completed on the RTU.
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS COMPLETED")
                                return@withContext Answer(value = "SUCCESS")
                            }

                            3 -> {
                                // No telog calls are configured on the RTU
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS FAILED (NO CALLS)")
                                return@withContext Answer(
                                    errorCode = 1,
                                    message = "FAILURE"
                                )
                            }
                            else -> {
                                // Tamper request has failed on the RTU
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS FAILED")
                                return@withContext Answer(
                                    errorCode = 1,
                                    message = "FAILURE"
                                )
                            }
                        }
                    } else {
                        // The tamper request hasn't started on the RTU. Continue polling.
                        AppLog.logInfo("previousUpdateTime = ${previousUpdateTime}, updateTime = $updateTime")
                        AppLog.logInfo("Continue polling for recorder id: ${rtuId}...")
                        delay(2000L)
                    }

                } catch (webServiceException: WebServiceException) {
                    // A 404 is treated as not ready yet and the polling goes on. Any other HTTP
                    // error ends it and returns the response code as errorCode.
                    if (webServiceException.errorStatus == WebServiceException.ErrorStatus.NOT_FOUND) {
                        // Not found yet. Continue polling.
                        AppLog.logInfo("Continue polling for recorder id: $rtuId... (404 not found)")
                        delay(2000L)
                    } else {
                        /*
                        Notify caller with a FAILURE message.
                         */
                        AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_TAMPER (errorCode ${webServiceException.errorStatus})")
                        return@withContext Answer(
                            errorCode = webServiceException.responseCode,
                            message = "FAILURE"
                        )
                    }
                }
            }

            AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS BEEN CANCELLED")

            /*
            The scope is no longer active, so polling stops here.
            */
            Answer(
                errorCode = 1,
                message = "CANCELLED"
            )
        }
    }

    /**
     * Gives the recorder's last updateTime, or null when the body or the time is absent. A 404
     * gives the device's current time, and any other WebServiceException gives an Answer with only
     * the response code set.
     */
    override suspend fun getCallStatusUpdateTime(recorderId: String): Answer<DateTime?> {
        val url = baseUrl + "/api/recorders/${recorderId.toURLEncoded()}/callstatus"
        return try {
            // Attempt to get the callStatus for the recorder
            val callStatusResponseModel = executeGetRequest(url)

            // A valid response body exists. Let's notify caller with the updateTime.
            if (callStatusResponseModel.responseBody != null) {
                val typeToken = object : TypeToken<CallStatus>() {

                }.type
                val callStatus = gson.fromJson<CallStatus>(
                    callStatusResponseModel.responseBody,
                    typeToken
                )

                val updateTime =
                    if (callStatus?.updateTime != null) DateTime(callStatus.updateTime) else null
                Answer(value = updateTime)
            } else {
                Answer(value = null)
            }

        } catch (webServiceException: WebServiceException) {
            if (webServiceException.errorStatus == WebServiceException.ErrorStatus.NOT_FOUND) {
                /*
                Not found: notify caller with the current time.
                */
                AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME (404 not found...)")
                Answer(value = DateTime())
            } else {
                /*
                Notify caller with the response code of the failure.
                */
                AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME: (error code = ${webServiceException.errorStatus})")
                Answer(errorCode = webServiceException.responseCode)
            }
        }

    }

    /****************************************************************
     * Asynchronous method calls for maintenance call
     *
     */
    @Override
    override suspend fun getMaintenanceCall(siteId: String): Answer<MaintenanceCallStatus> {
        // Relative path through the typed get helper; the siteId is placed in the path without URL
        // encoding.
        val url = "/api/sites/$siteId/maintenancecall"
        return get<MaintenanceCallStatus>(url)

    }

    /**
     * Calls onCallStarted and then polls the site's maintenance call every 2 seconds. Status 0 is
     * queued and 1 to 3 are in progress; 4 refreshes the RTU's last call, calls onSuccess and
     * returns SUCCESS; any other status calls onError and returns FAILURE. Polling also ends with
     * CANCELLED as soon as the scope is inactive.
     */
    override suspend fun getMaintenanceCallStatus(scope: CoroutineScope, siteId: String, maintenanceCallStatusCallback: RtuCallManager.MaintenanceCallStatusCallback): Answer<String> = withContext(Dispatchers.IO) {
        val url = baseUrl + "/api/sites/" + siteId + "/maintenancecall"
        maintenanceCallStatusCallback.onCallStarted(siteId)
        var lastStatus: Int? = null
        while (true) {
            if (!scope.isActive) {
                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS BEEN CANCELLED")
                return@withContext Answer(1, "CANCELLED")
            }

            try {
                val response: HttpResponseModel =
                    executeGetRequestWithNoContextChange(url)
                AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS: SiteID: $siteId")

                val responseBody = response.responseBody
                if (responseBody != null) {
                    val maintenanceCallStatusType: Type =
                        object : TypeToken<MaintenanceCallStatus>() {
                        }.type
                    val maintenanceCallStatus: MaintenanceCallStatus =
                        gson.fromJson(responseBody, maintenanceCallStatusType)

                    // Statuses 4 and above return, so a status that keeps the loop going is always
                    // 0 to 3, which never exceeds MAX_ERROR_STATUS_COUNT. In practice, an empty
                    // body or an error ends the loop only before any status has arrived; after
                    // that it just polls again.
                    lastStatus = maintenanceCallStatus.status
                    when (maintenanceCallStatus.status) {
                        0 -> AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS QUEUED")
                        1, 2, 3 -> AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS IN PROGRESS (" + maintenanceCallStatus.status + ")")
                        4 -> {
                            AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS HAS COMPLETED")
                            // The RTU's last call is refreshed before onSuccess, so local data is
                            // current when the callback runs. The reply must contain recId because
                            // of the !!.
                            refreshRtuLastCall(maintenanceCallStatus.recId!!)
                            maintenanceCallStatusCallback.onSuccess(siteId)
                            return@withContext Answer("SUCCESS")
                        }

                        else -> {
                            AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS HAS FAILED")
                            maintenanceCallStatusCallback.onError(siteId)
                            return@withContext Answer(1, "FAILURE")
                        }
                    }

                    val logMessage: String =
                        maintenanceCallStatus.progressLog?.message ?: "NO MESSAGE"
                    AppLog.logInfo(logMessage)
                    delay(GET_TAMPER_STATUS_RETRY_DELAY)
                } else {
                    // Retry an empty response only while the last known status was not final
                    if (lastStatus == null || lastStatus > MAX_ERROR_STATUS_COUNT) {
                        return@withContext Answer(1, "FAILURE")
                    }
                    delay(GET_TAMPER_STATUS_RETRY_DELAY)
                }
            } catch (ex: WebServiceException) {
                AppLog.logFatal("HTTP ERROR: GET_MAINTENANCE_CALL_STATUS (errorCode " + ex.errorStatus + ")")
                // onError fires on every HTTP error, including those followed by another poll, so
                // the callback can receive onError and later onSuccess for the same site.
                maintenanceCallStatusCallback.onError(siteId)
                if (lastStatus == null || lastStatus > MAX_ERROR_STATUS_COUNT) {
                    return@withContext Answer(ex.responseCode, "FAILURE")
                }
                delay(GET_TAMPER_STATUS_RETRY_DELAY)
            }
        }
        @Suppress("UNREACHABLE_CODE")
        Answer(1, "FAILURE")
    }

    // ----------------------------------------------------------------
    // Measurements
    // ----------------------------------------------------------------
    override suspend fun getMeasurements(
        siteDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>
    ) {
        // Reports an error only when the list is empty. Because getSiteMeasurements always adds
        // the placeholder after a request that succeeds, that happens only when the request itself
        // failed.
        progressDelegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.loading_measurements))
        val siteMeasurements = getSiteMeasurements(siteDomainItemId)
        if (siteMeasurements.isNotEmpty()) {
            progressDelegate.onSuccess(siteMeasurements)
        } else {
            val errorResponse = ErrorResponse()
            errorResponse.errorMessage = "No SiteMeasurements found"
            progressDelegate.onError(errorResponse)
        }
    }
    // ----------------------------------------------------------------
    // RTU Assignments
    // ----------------------------------------------------------------
    override suspend fun getOldRTUAssignments(
        rtuDomainItem: DomainItem,
        progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>
    ) {
        // The item's identity is used as the recorder id. Plain assignments are read first and
        // smart ones merged over them, so a smart entry replaces a plain one for the same channel.
        // A null smart result is skipped, and onSuccess is always called, even with an empty map.
        val recorderId: String = rtuDomainItem.identity
        progressDelegate.showErrorMessage(Platform.getInstance<Platform>().getStringById(StringResources.loading_rtu_assignments))
        val channelToRegisterHashMap: HashMap<Int, Int> = getRTUChannelAssignmentsWithInclude(recorderId)
        val smartRegistersHashMap = getRTUSmartChannelAssignmentsWithInclude(recorderId)
        smartRegistersHashMap?.let { channelToRegisterHashMap.putAll(it) }
        progressDelegate.onSuccess(channelToRegisterHashMap)
    }

    override suspend fun getRecorderAndTemplates(featureDetail: FeatureDetail, delegate: TaskResultHandler<TelogRecorderAndTemplates, ErrorResponse>) {
        try {
            // The API version is fetched first. A 404 maps to version "-1.1", and any other
            // WebServiceException from it reaches the catch at the end of this method.
            val wsVersion = getApiVersion()
            val headersMap = HashMap<String, String>()
            headersMap["Accept"] = "application/json;format=include"

            val includeType = object : TypeToken<TelogIncludeResponse.TelogIncludeRecorderResponse>() {}.type

            delegate.showErrorMessage(StringResources.fetchingRecorder.string)
            // The recorder is requested by the stored item's remoteKey, with its sensors and
            // sensor ports included.
            val domainItem = DomainItem.findById(featureDetail.id).remoteKey

            var url = baseUrl + "/api/recorders/" + domainItem + "?include=sensors,sensorports"
            var response = executeGetRequest(url, (headersMap).toHeaders())
            response.let {
                var recorderResponse: TelogRecorder? = null
                if (it.response != null) {
                    val responseString = it.responseBody
                    val includeRecorderResponse = gson.fromJson<TelogIncludeResponse.TelogIncludeRecorderResponse>(responseString, includeType)
                    if (includeRecorderResponse.data != null) {
                        // Sensors and ports are attached only for the non-legacy template API;
                        // with the legacy API the recorder is passed on as parsed.
                        if (!wsVersion.isLegacyTemplateApi()) {
                            updateSensorsAndSensorPorts(includeRecorderResponse)
                        }
                        recorderResponse = includeRecorderResponse.data
                    } else {
                        val errorResponse = ErrorResponse()
                        errorResponse.errorMessage = StringResources.recorderNotFound.string
                        delegate.onError(errorResponse)
                        return
                    }
                } else {
                    delegate.onError(ErrorResponse())
                    return
                }

                var productType = ""
                var productFamily = ""
                // Template filters come from the detail's productType and productFamily values.
                // For other FeatureDetail types, or when a value is missing, the parameter is sent
                // empty.
                if (featureDetail is DomainItemDetail) {
                    productType = (featureDetail as DomainItemDetail).values.get("productType")?.toString() ?: ""
                    productFamily = (featureDetail as DomainItemDetail).values.get("productFamily")?.toString() ?: ""
                }

                url = baseUrl + "/api/recorders/" + "?template=true" + "&productType=" + productType + "&productFamily=" + productFamily + "&include=sensors,sensorports"
                response = executeGetRequest(url, (headersMap).toHeaders())

                response.let { result ->
                    if (result.response != null) {
                        val responseString = result.responseBody
                        val includeType = object : TypeToken<TelogIncludeResponse.TelogIncludeRTUResponse>() {}.type
                        val includeRTUResponse = gson.fromJson<TelogIncludeResponse.TelogIncludeRTUResponse>(responseString, includeType)
                        if (includeRTUResponse.getData().isNotEmpty()) {
                            if (!wsVersion.isLegacyTemplateApi()) {
                                updateSensorsAndSensorPorts(includeRTUResponse)
                            }
                            // recorderResponse is always set at this point, because the branches
                            // that leave it null return earlier.
                            delegate.onSuccess(TelogRecorderAndTemplates(
                                    recorderResponse!!,
                                    includeRTUResponse.getData(),
                                    wsVersion.isLegacyTemplateApi()))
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
            val errorResponse = ErrorResponse()
            // The message shows the HTTP response code through the requestFailedWithCode format
            // string, and the log records the feature's recType.
            errorResponse.errorTitle = e.getUiMessage().title
            errorResponse.errorMessage = Platform.getInstance<Platform>().getFormattedStringById(
                    StringResources.requestFailedWithCode, e.getResponseCode())
            delegate.onError(errorResponse)
            AppLog.logErrorWithException("No Templates found for RTU " + featureDetail.getAttribute("recType"), e)
        }

    }

    override suspend fun getRecorderAutoChannelAssignments(
        recorderId: String,
        siteId: String
    ): Answer<String> {
        // Relative-path counterpart of getAutoMatchChannelAssignmentForRTU. The siteId goes
        // unquoted into the body, and the raw reply text is returned in an Answer.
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
        // Passes true as the second argument of the get helper; getSensorChannelsWithMeasurements
        // requests a similar include URL without it.
        return get(url, true)
    }

    /**
     * Lists all sensor channels with their measurements in include format. Nothing is caught, so
     * WebServiceException and parse exceptions reach the caller.
     */
    suspend fun getSensorChannels(): TelogIncludeResponse<List<TelogSensorChannel>> {
        val url = baseUrl + "/api/sensorchannels" + "?include=measurements"

        val headersMap = HashMap<String, String>()
        headersMap["Accept"] = "application/json;format=include"
        val headers = (headersMap).toHeaders()

        val response = executeGetRequest(url, headers)
        val result = response.responseBody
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
            "/api/sites?name=${name.toURLEncoded()}"
        return get(url)
    }



    /**
     * When lastSyncDate is given, only documents whose modifiedTime is at or after it are
     * requested; the date is written as Joda's ISO text and URL-encoded. A null date fetches every
     * document. Exceptions propagate.
     */
    suspend fun getSiteDocuments(lastSyncDate: Date?): List<SiteDocument>? {

        val url: String
        if (lastSyncDate != null) {
            url = baseUrl +
                    "/api/sitedocuments" +
                    "?modifiedTime[gte]=" + DateTime(lastSyncDate).toString().toURLEncoded()
        } else {
            url = baseUrl + "/api/sitedocuments"
        }
        val response = executeGetRequest(url)
        val result = response.responseBody
        val responseType = object : TypeToken<List<SiteDocument>>() {

        }.type
        return gson.fromJson(result, responseType)
    }

    /**
     * These wrappers run on GlobalScope with the default dispatcher, so delegate callbacks arrive
     * off the main thread unless a wrapper names a dispatcher. The returned Job lets the caller
     * cancel the work.
     */
    override fun launchAssignChannelsForRTU(
        rtuDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<RTUChannel>, ErrorResponse>
    ): Job {
        return GlobalScope.launch {
            assignChannelsForRTU(rtuDomainItemId, progressDelegate)
        }
    }

    override fun launchCopyOldRTUConfig(rtuDomainItemId: String, otherRecId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>) =
        GlobalScope.launch { copyOldRTUConfig(rtuDomainItemId, otherRecId, delegate) }

    override fun launchGetAutoMatchChannelAssignmentForRTU(rtuDomainItemId: String, siteDomainItemId: String, progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>) =
        GlobalScope.launch{ getAutoMatchChannelAssignmentForRTU(rtuDomainItemId, siteDomainItemId, progressDelegate) }

    override fun launchEnableDormantMode(rtuDomainItemId: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>, enableDormantMode: Boolean) =
        GlobalScope.launch { enableDormantMode(rtuDomainItemId, delegate,enableDormantMode) }

    /**
     * The only wrapper started on Dispatchers.Main, so this flow resumes on the main thread after
     * each suspension and its delegate callbacks run there.
     */
    override fun launchAssignRTUToSite(selectedSiteDomainItemListItem: DomainItemListItem, rtuDomainItemId: String, assignRTUToSiteUrl: String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>):Job =
        GlobalScope.launch(Dispatchers.Main) { assignRTUToSite(selectedSiteDomainItemListItem, rtuDomainItemId, assignRTUToSiteUrl, delegate) }

    override fun launchGetMeasurements(siteDomainItemId: String, progressDelegate: TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>) =
        GlobalScope.launch { getMeasurements(siteDomainItemId, progressDelegate) }

    override fun launchCreateSite(siteValuesMap: Map<String, Any>, rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) =
        GlobalScope.launch { createSite(siteValuesMap, rtuDomainItem, progressDelegate) }

    override fun launchGetOldRTUAssignments(rtuDomainItem: DomainItem, progressDelegate: TaskResultHandler<MutableMap<Int, Int>, ErrorResponse>)=
        GlobalScope.launch { getOldRTUAssignments(rtuDomainItem, progressDelegate) }

    override fun launchGetRecorderAndTemplates(
        featureDetail: FeatureDetail,
        delegate: TaskResultHandler<TelogRecorderAndTemplates, ErrorResponse>
    ) = GlobalScope.launch {
        getRecorderAndTemplates(featureDetail, delegate)
    }

    override fun launchLegacySetTemplateForRTU(
        rtuDomainItemId: String,
        templateName: String,
        delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ): Job = GlobalScope.launch {
        setTemplateForRTU(rtuDomainItemId, templateName, delegate)
    }

    override fun launchSetTemplateForRTU(
        rtuDomainItemId: String,
        templateSettingsJson: String,
        delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ): Job = GlobalScope.launch {
        // The JSON is parsed into TemplateSettings first, and the work then goes to the
        // template-settings overload of setTemplateForRTU.
        val templateSettings = gson.fromJson(templateSettingsJson, TemplateSettings::class.java)
        setTemplateForRTU(rtuDomainItemId, templateSettings, delegate)
    }

    override fun launchUninstallRTUFromSite(
        rtuDomainItemId: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job = GlobalScope.launch {
        uninstallRTUFromSite(rtuDomainItemId, delegate)
    }

    override fun launchPostAutoChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job = GlobalScope.launch {
        postAutoChannelAssignments(rtuDomainItemId, siteDomainItem, progressDelegate)
    }

    override fun launchPostSelectedChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        selectedChannelAssignments: MutableMap<Int, Int>,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ): Job = GlobalScope.launch {
        postSelectedChannelAssignments(rtuDomainItemId, siteDomainItem, selectedChannelAssignments, progressDelegate)
    }

    /**
     * Unlike the other wrappers, this one returns Unit, so the caller receives no Job to cancel.
     */
    override fun launchPostBatteryReplacementTimeInfo(
        batteryReplacementList: List<BatteryReplacementModel>,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        GlobalScope.launch {
            postBatteryReplacementTimeInfo(batteryReplacementList, progressDelegate)
        }
    }

    override fun launchUpdateSensorsToRTU(rtuDomainItemId:String, sensorsJson:String, delegate: TaskResultHandler<SuccessResponse, ErrorResponse>) = GlobalScope.launch {
        // The sensor JSON is parsed with the shared gson before updateSensorsForRTU runs; a parse
        // exception stops the launched coroutine.
        val type = object : TypeToken<List<TelogSensor>>() {}.type
        val sensors = gson.fromJson<List<TelogSensor>>(sensorsJson, type)
        updateSensorsForRTU(rtuDomainItemId, sensors, delegate)
    }

    /**
     * Applies the automatic assignment (preview=false). On a non-null response, the local RTU and
     * site are refreshed and onSuccess reports the site name and any RTU the site held before. A
     * null response or a WebServiceException gives the request-failed error with retry.
     */
    override suspend fun postAutoChannelAssignments(rtuDomainItemId: String, siteDomainItem: DomainItem, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {
        val url = "${baseUrl}/api/recorders/${rtuDomainItemId.toURLEncoded()}/assignments?autoAssignChannels=true&preview=false"

        val siteId = siteDomainItem.getExternalDomainItemId()
        val postBody = """
                            {
                                "siteId" : $siteId
                            }
                            """.trimIndent()

        progressDelegate.onProgress(Platform.getInstance<Platform>().getStringById(StringResources.autoAssignChannelsProgress))
        try {
            val response = executePostRequest(url, postBody)
            if (response.response != null) {
                // The previous RTU is looked up before refreshRTUAfterInstall, which deletes the
                // site's relationships and inserts new ones, so the lookup still finds the RTU
                // linked before this install.
                val existingRTU = getExistingRTUDomainItemFromSite(siteDomainItem)
                refreshRTUAfterInstall(siteDomainItem, rtuDomainItemId, existingRTU)

                val successResponse = SuccessResponse()
                successResponse.rtuDomainItemId = rtuDomainItemId
                successResponse.siteName = siteDomainItem.getAttribute("name") as String
                successResponse.existingRTUDomainItemId = existingRTU?.getExternalDomainItemId()

                progressDelegate.onSuccess(successResponse)
            } else {
                val errorResponse = ErrorResponse()
                errorResponse.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.requestFailedTitle)
                errorResponse.errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.requestFailedMessage)
                errorResponse.showRetry = true
                progressDelegate.onError(errorResponse)
            }
        } catch (e: WebServiceException) {
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.requestFailedTitle)
            errorResponse.errorMessage = Platform.getInstance<Platform>().getStringById(StringResources.requestFailedMessage)
            errorResponse.showRetry = true
            progressDelegate.onError(errorResponse)
        }
    }

    /**
     * POSTs each battery replacement entry to its recorder, in list order, with a local Gson. Each
     * accepted entry calls onSuccess, carrying the formatted replacement date, so the delegate may
     * hear success several times. A null response is only logged. The first WebServiceException
     * calls onError and skips the entries after it. An empty list returns without any callback.
     */
    override suspend fun postBatteryReplacementTimeInfo(list: List<BatteryReplacementModel>, progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>) {
        if (list == null || list.isEmpty()) {
            return
        }

        val gson = Gson()
        for (batteryReplacementInfo in list) {

            // Create post request body
            val url = "${baseUrl}/api/recorders/${batteryReplacementInfo.recId.toURLEncoded()}/batteries"
            val postBody = gson.toJson(batteryReplacementInfo)

            progressDelegate?.onProgress(Platform.getInstance<Platform>().getStringById(StringResources.batteryReplacementProgress))
            try {
                val response = executePostRequest(url, postBody)
                if (response.response != null) {
                    if (progressDelegate != null) {
                        val successResponse = SuccessResponse()
                        successResponse.updateTime = JsonMapper.formatDate(batteryReplacementInfo.replacementDate)
                        progressDelegate.onSuccess(successResponse)
                    }
                } else {
                    AppLog.logInfo("Updating battery replacement time info failed for RTU " + batteryReplacementInfo.recId)
                }
            } catch (e: WebServiceException) {
                if (progressDelegate != null) {
                    val errorResponse = ErrorResponse()
                    errorResponse.errorTitle = e.uiMessage.getTitle()
                    errorResponse.errorMessage = Platform.getInstance<Platform>().getFormattedStringById(StringResources.requestFailedWithCode, e.responseCode)
                    progressDelegate.onError(errorResponse)
                    return
                } else {
                    AppLog.logInfo("Updating battery replacement time info failed for RTU " + batteryReplacementInfo.recId)
                }
            }
        }
    }


    /**
     * Builds the channel assignment JSON by hand and POSTs it with preview=false. For example,
     * {1=10, 2=-1, 3=12} with site 7 gives {"siteId":7,"channelAssignments":[{"chnlId":1,
     * "measId":10},{"chnlId":3, "measId":12}]}. On success, the previous RTU is looked up before
     * the local refresh, as in postAutoChannelAssignments.
     */
    override suspend fun postSelectedChannelAssignments(
        rtuDomainItemId: String,
        siteDomainItem: DomainItem,
        selectedChannelAssignments: Map<Int, Int>,
        progressDelegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        val url = baseUrl + "/api/recorders/" + rtuDomainItemId.toURLEncoded() +
                "/assignments?autoAssignChannels=false&preview=false"
        val channelAssignments: StringBuilder = StringBuilder()
        channelAssignments.append("{" +
            "\"siteId\":" + siteDomainItem.getExternalDomainItemId() + "," +
            "\"channelAssignments\":[")
        // The length before any entries is kept so that the trailing comma is removed only when at
        // least one entry was added. If every channel maps to the placeholder, the array stays
        // empty.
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

        progressDelegate.showErrorMessage(
            Platform.getInstance<Platform>().getStringById(StringResources.SAVING_CHANNEL_ASSIGNMENTS)
        )
        try {
            val response = executePostRequest(url, channelAssignments.toString())

            // A null response counts as failure and returns at once, with the same error and retry
            // offer as a WebServiceException.
            response.response ?: // Success if there is some response.
            run {
                val errorResponse = ErrorResponse()
                errorResponse.errorTitle =
                    Platform.getInstance<Platform>().getStringById(StringResources.ERROR_TITLE)
                errorResponse.errorMessage =
                    Platform.getInstance<Platform>().getStringById(StringResources.ERROR_MESSAGE)
                errorResponse.showRetry = true

                progressDelegate.onError(errorResponse)
                return
            }
            val existingRtuDomainItem = getExistingRTUDomainItemFromSite(siteDomainItem)

            // After install is complete, fetch the newly installed RTU
            refreshRTUAfterInstall(siteDomainItem, rtuDomainItemId, existingRtuDomainItem)


            val successResponse = SuccessResponse()
            successResponse.rtuDomainItemId = rtuDomainItemId
            successResponse.siteName = siteDomainItem.getAttribute("name") as String

            if (null == existingRtuDomainItem) {
                successResponse.existingRTUDomainItemId = null
            } else {
                successResponse.existingRTUDomainItemId = existingRtuDomainItem.getExternalDomainItemId()
            }


            progressDelegate.onSuccess(successResponse)
            return

        } catch (ex: WebServiceException) {
            // Failed
        }

        // Reached only from the catch above, because the success path returns before this point.
        val errorResponse = ErrorResponse()
        errorResponse.errorTitle =
            Platform.getInstance<Platform>().getStringById(StringResources.ERROR_TITLE)
        errorResponse.errorMessage =
            Platform.getInstance<Platform>().getStringById(StringResources.ERROR_MESSAGE)
        errorResponse.showRetry = true

        progressDelegate.onError(errorResponse)
    }

    /**
     * Writes status 0 to the site's maintenance call. getMaintenanceCallStatus reports status 0 as
     * queued while it polls the same path.
     */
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
        // name and description go through gson.toJson, so they are quoted and escaped as JSON
        // strings. contentType is placed inside quotes without escaping, and siteId goes in
        // unquoted.
        val endPoint = "/api/sitedocuments/${attachment.fileGlobalId}"
        val json = """
                        {
                            "siteId" : $siteId,
                            "name": ${gson.toJson(attachment.name)},
                            "contentType": "${attachment.contentType}",
                            "description": ${gson.toJson(attachment.description)}
                        }
                        
                        """.trimIndent()

        return put(endPoint, json)
    }

    /**
     * Runs refreshRtuLastCallBlock on the IO dispatcher, passing this service so the block can
     * make its requests with it.
     */
    override suspend fun refreshRtuLastCall(rtuDomainItemId: String): Answer<String> {
        return withContext(Dispatchers.IO) {
            refreshRtuLastCallBlock(rtuDomainItemId, this@TelogService)
        }
    }

    /**
     * An empty string counts as valid without any parsing. Otherwise it returns true only when
     * every parsed sensor passes sensorParametersValid, so "[]" is also valid.
     */
    fun sensorsValid(sensorsJson: String): Boolean {
        if (0 == sensorsJson.length) {
            return true
        }
        val type = object : TypeToken<List<TelogSensor>>() {}.type
        val sensors = gson.fromJson(sensorsJson, type) as List<TelogSensor>
        val badSensors: List<TelogSensor> = sensors.filter { sensor ->
            !sensor.sensorParametersValid()
        }
        return badSensors.none()
    }

    /**
     * Relative-path version of the dormant-mode PUT. Unlike enableDormantMode, it leaves the local
     * RTU record unchanged.
     */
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

    /**
     * Uses an absolute URL and executePutRequest, and maps the outcome to SUCCESS or FAILURE
     * itself. A non-null response means success, and a WebServiceException returns its response
     * code. setPendingRecordersEnableDormantMode below sends the same body through the put helper
     * instead.
     */
    override suspend fun setPendingRecorderEnableDormantMode(
        pendingRecorderId: String,
        enableDormantMode: Boolean
    ): Answer<String> {
        val endPoint = baseUrl + "/api/pendingrecorders/" + pendingRecorderId
        val json = """
                        {
                            "enableDormantMode" : $enableDormantMode
                        }
                        """.trimIndent()
        return try {
            val response = executePutRequest(endPoint, json)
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

    /**
     * PUTs explicit assignments built by channelAssignmentsToJSON. Unlike
     * postSelectedChannelAssignments, it does not filter out placeholder entries.
     */
    override suspend fun setRecorderChannelAssignments(
        recorderId: String,
        siteId: String,
        channelAssignments: MutableMap<Int, Int>
    ): Answer<String> {
        val endpoint = "/api/recorders/" +
                recorderId.toURLEncoded() +
                "/assignments?autoAssignChannels=false&preview=false"
        val json = """
                        {
                            "siteId" : $siteId,
                            "channelAssignments" : ${channelAssignmentsToJSON(channelAssignments)}
                        }
                        """.trimIndent()
        return put(endpoint, json)
    }

    /**
     * Legacy template call: it PUTs sourceTemplateId to the recorder and succeeds when the reply
     * parses to a TelogRecorder. The recorder id goes into the path without URL encoding.
     */
    override suspend fun setTemplateForRTU(rtuDomainItemId: String, templateName: String, delegate: TaskResultHandler<TelogRecorder, ErrorResponse>) {
        delegate.showErrorMessage(getString2(StringResources.SETTING_TEMPLATE))

        val endPoint = baseUrl +
                "/api/recorders/" + rtuDomainItemId
        val json = """
                        {
                            "sourceTemplateId" : "$templateName"
                        }
                        """.trimIndent()
        try {
            val response = executePutRequest(endPoint, json)


            val result: TelogRecorder? =
                gson.fromJson(response.responseBody, object : TypeToken<TelogRecorder>() {}.type)

            if (null != result) {
                delegate.onSuccess(result)
            } else {
                val errorResponse = ErrorResponse()
                errorResponse.errorMessage = getString2(StringResources.TEMPLATE_ERROR)
                delegate.onError(errorResponse)
            }

        } catch (ex: WebServiceException) {
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle =
                Platform.getInstance<Platform>().getStringById(StringResources.ERROR_TITLE)
            errorResponse.errorMessage = getString2(StringResources.TEMPLATE_ERROR)

            delegate.onError(errorResponse)
            AppLog.logErrorWithException(
                "Setting Template $templateName For RTU $rtuDomainItemId failed",
                ex
            )
        }
    }

    /**
     * Serialises with the same gson instance that the request bodies use.
     */
    fun toJson(obj: Any): String {
        return gson.toJson(obj)
    }

    /**
     * Relative DELETE of the recorder's assignments, without the local cleanup that
     * uninstallRTUFromSite performs.
     */
    override suspend fun unassignRecorder(recorderId: String): Answer<String> {
        return delete("/api/recorders/" + recorderId.toURLEncoded() + "/assignments")
    }


    /**
     * DELETEs the RTU's assignments. On a non-null response, the local records are cleaned up and
     * onSuccess carries the site name. A null response is only logged. A WebServiceException gives
     * its UI text, or the generic and uninstall-failed strings when that text is missing, without
     * a retry.
     */
    override suspend fun uninstallRTUFromSite(
        rtuDomainItemId: String,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        val uninstallMessage =
            Platform.getInstance<Platform>().getFormattedStringById(StringResources.rtuUninstallProgress, rtuDomainItemId)
        delegate.showErrorMessage(uninstallMessage)

        val url =
            baseUrl + "/api/recorders/" + rtuDomainItemId.toURLEncoded() + "/assignments"
        try {
            val result = executeDeleteRequest(url)
            if (result.response != null) {
                AppLog.logInfo("RTU $rtuDomainItemId uninstalled from site successfully")

                // Get the RTU DomainItem and its parent (site)
                val rtuDomainItem = DomainItem.findByExternalIdAndType(rtuDomainItemId, rtuWorkOrderTypeId!!)
                // The first item that DomainItem.findChildren returns for the RTU's id is treated
                // as its site, and it is passed to postUninstallRTUFromSite as the site.
                val rtuParent = DomainItem.findChildren(rtuDomainItem.id)?.firstOrNull()

                postUninstallRTUFromSite(rtuDomainItem, rtuParent)

                // Return the success response
                val successResponse =
                    SuccessResponse().apply {
                        this.rtuDomainItemId = rtuDomainItemId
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
                    errorTitle = e.getUiMessage()?.title ?: Platform.getInstance<Platform>()
                        .getStringById(StringResources.genericErrorTitle)
                    errorMessage = e.getUiMessage()?.message ?: Platform.getInstance<Platform>()
                        .getFormattedStringById(StringResources.rtuUninstallFailed, rtuDomainItemId)
                    showRetry = false
                }
            delegate.onError(errorResponse)
        }
    }

    /**
     * Sends one PUT for each sensor, carrying only its sensorParameters, in list order. The loop
     * stops at the first reply that does not parse to a TelogSensor, and sensors updated before
     * that point stay updated on the server. An empty list reports success without any request.
     */
    override suspend fun updateSensorsForRTU(
        rtuDomainItemId: String,
        sensors: List<TelogSensor>,
        delegate: TaskResultHandler<SuccessResponse, ErrorResponse>
    ) {
        val updateSensorsMessage = getString2(StringResources.sensorsUpdateProgress)
        delegate.showErrorMessage(updateSensorsMessage)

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

                // A reply that parses to a sensor counts as confirmation; the parsed sensor is
                // used only for that check.
                val sensorType = object : TypeToken<TelogSensor>() {}.type
                val resultSensor = gson.fromJson<TelogSensor>(requestResult.responseBody, sensorType)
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
                delegate.onError(errorResponse)
            } else {
                delegate.onSuccess(SuccessResponse())
            }
        } catch (e: WebServiceException) {
            val errorResponse =
                ErrorResponse().apply {
                    errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
                    errorMessage = getString2(StringResources.sensorsUpdateFailed)
                }
            delegate.onError(errorResponse)
            AppLog.logErrorWithException("Updating Sensors For RTU " + rtuDomainItemId + " failed", e)
        }
    }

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

    /**
     * Gets the sensor channels
     * @param recorderId The ID of the RTU
     * @param sensorIndex The index of the sensor
     */
    private suspend fun getSensorChannels(
        recorderId: String,
        sensorIndex: Long
    ): Any {
        return withContext(Dispatchers.IO) {
            // Build the URL to get the sensor channels from
            val url = baseUrl + "/api/recorders/" + recorderId.toURLEncoded() +
                    "/sensors/" + sensorIndex + "/channels"

            // Initialise the result variable
            var deviceProfiles: Any

            try {
                // Get the http response from the URL
                val response = executeGetRequest(url)

                // Pull off the response body
                val responseBody =
                    response.responseBody ?: return@withContext ArrayList<RTUChannel>()

                // Get the type for the list of channel maps
                val type = object : TypeToken<List<Map<String, Any>>>() {}.type

                // Try to read the response as a list of channel maps
                val channels = gson.fromJson(responseBody, type) as List<Map<String, Any>>?
                // If nothing could be read return an error
                deviceProfiles = if (channels == null) {
                    val errorResponse = ErrorResponse()
                    errorResponse.errorTitle = Platform.getInstance<Platform>()
                            .getStringById(StringResources.sensorChannelsErrorTitle)
                    errorResponse.errorMessage = Platform.getInstance<Platform>()
                            .getStringById(StringResources.sensorChannelsErrorMessage)
                    errorResponse
                } else {
                    // Otherwise collect the enabled channels
                    val result = ArrayList<RTUChannel>()
                    for (map in channels) {
                        // Before we add the channel to our list make sure it's enabled
                        val isEnabled = map["enabled"] as Boolean
                        if (isEnabled) {
                            val rtuChannel = RTUChannel()

                            try {
                                // Gson reads numbers into Map<String, Any> as Double, hence the
                                // Number casts. A channel missing channelIndex, channelName or
                                // chnlType, or carrying the wrong type in any of them, is skipped
                                // by the catch and continue.
                                rtuChannel.id = (map["channelIndex"] as Number).toInt()
                                rtuChannel.enabled = true
                                rtuChannel.description = map["channelName"] as String
                                rtuChannel.type = (map["chnlType"] as Number).toInt()
                                result.add(rtuChannel)
                            } catch (e: Exception) {
                                continue
                            }

                        }
                    }
                    result
                }
            } catch (wse: WebServiceException) {
                // We have failed to retrieve the channels. Return the error so
                // the client can deal with it
                val errorResponse = ErrorResponse()
                errorResponse.errorMessage = wse.getUiMessage()?.message
                errorResponse.errorTitle = wse.getUiMessage()?.title
                deviceProfiles = errorResponse
            }

            return@withContext deviceProfiles
        }
    }

    /**
     * Gets all the SiteMeasurements available for configuring the RTU
     */
    suspend fun getMeasurements(): TelogIncludeResponse<List<SiteMeasurement>> {
        // Build the URL upon which to request the message
        val url = baseUrl + "/api/measurements?include=measurementtypes,units,channels"

        // Create our headers
        val headers = (mapOf("Accept" to "application/json;format=include")).toHeaders()

        // Get the response from the URL with the given headers
        val response = executeGetRequest(url, headers)
        // Unlike getSiteMeasurements, this returns the whole include reply for every measurement,
        // with channels included, and without filtering, placeholder or renaming. Exceptions reach
        // the caller.
        val responseText = response.responseBody

        // Get the type for the response
        val type = object : TypeToken<TelogIncludeResponse<List<SiteMeasurement>>>() {}.type

        // Parse the response based on the measurement type
        return gson.fromJson(responseText, type)
    }

    /**
     * Attempts to associate the RTU with the site
     */
    private suspend fun assignRTUToSite(
        siteDomainItem: DomainItem,
        rtuDomainItemId: String,
        url: String
    ): Boolean {
        // Build the request body
        val body =
            (""" { "recId" : "$rtuDomainItemId" } """).trimIndent()
        // The recId is sent as a quoted string. On a non-null response, the RTU is refreshed into
        // the site with no previous RTU to reset, and true is returned. A null response or a
        // WebServiceException returns false.
        try {
            // Perform the post
            val responseModel = executePostRequest(url, body)
            // If the assignment was successful refresh the RTU
            return if (responseModel.response != null) {
                AppLog.logInfo("RTU $rtuDomainItemId assigned To site ${siteDomainItem.getDisplayName()} successfully")
                refreshRTUAfterInstall(siteDomainItem, rtuDomainItemId, null)
                true
            } else {
                false
            }
        } catch (wse: WebServiceException) {
            return false
        }
    }

    override suspend fun setTemplateForRTU(
        rtuDomainItemId: String,
        templateSettings: TemplateSettings,
        delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ) {
        // Notify our delegate that we are beginning to update the RTU device
        delegate.showErrorMessage(getString2(StringResources.applyingTemplateMessage))

        // Build the URL to apply the template configuration
        val url = baseUrl + "/api/recorders/" + rtuDomainItemId + "/config"

        // The template id travels as otherRecId, the same field that copyOldRTUConfig sends to
        // this config endpoint. The preserve and disable flags follow it, and the alarm flags go
        // out under the singular keys preserveAlarm and disableAlarm.
        val body = """
                        {
                            "otherRecId": "${templateSettings.templateId}",
                            "preserveCommunications": ${templateSettings.preserveCommunications},
                            "preserveChannelAndSensor": ${templateSettings.preserveChannelAndSensor},
                            "preserveSensorConfig": ${templateSettings.preserveSensorConfig},
                            "preserveAlarm": ${templateSettings.preserveAlarms},
                            "preserveImpulse": ${templateSettings.preserveImpulse},
                            "disableAlarm": ${templateSettings.disableAlarms},
                            "disableImpulse": ${templateSettings.disableImpulse}
                        }
                        """.trimIndent()

        try {
            val httpResponseModel = executePutRequest(url, body)
            val responseText = httpResponseModel.responseBody

            // Get the type for the recorder
            val type = object : TypeToken<TelogRecorder>() {}.type

            // Parse the response as a recorder
            val telogDataLoggerSettings = gson.fromJson<TelogRecorder>(responseText, type)

            // A reply that parses to a recorder leads to onSuccess, which returns early; an empty
            // or unparsable reply falls through to the template error below.
            telogDataLoggerSettings?.let {
                delegate.onSuccess(telogDataLoggerSettings)
                return
            }

            val errorResponse = ErrorResponse()
            errorResponse.errorMessage = getString2(StringResources.templateErrorMessage)
            delegate.onError(errorResponse)

        } catch (wse: WebServiceException) {
            val errorResponse = ErrorResponse()
            errorResponse.errorTitle = Platform.getInstance<Platform>().getStringById(StringResources.templateErrorTitle)
            errorResponse.errorMessage = getString2(StringResources.templateErrorMessage)

            delegate.onError(errorResponse)
            // We have failed to set the template. Notify the delegate so
            // the client can deal with it
            AppLog.logErrorWithException(
                "Setting Template ${templateSettings.templateId} For RTU $rtuDomainItemId failed",
                wse
            )
        }
    }

    /**
     * Single-recorder counterpart of the template-list overload: response.data is one recorder, so
     * its key is built only once. The property lookup throws when a relation key names no
     * TelogRecorder property.
     */
    private fun updateSensorsAndSensorPorts(response: TelogIncludeResponse.TelogIncludeRecorderResponse) {

        val recorderProperties = TelogRecorder::class.memberProperties

        // The relation key is built from the recorder property names listed in the response.
        // Only the id property contributes a value (the recorder id); the parts are joined
        // with |.
        val sensorLinksKeys = response.linked.sensors.relationKeys.toList()
        var linkID = ""
        for (j in sensorLinksKeys.indices) {
            val key = sensorLinksKeys[j]

            // Find the recorder property matching the key
            val propertyKey = recorderProperties.first { it.name == key }
            linkID += if (propertyKey.name == "id") {
                response.data.id
            } else {
                ""
            }

            // Separate the parts with |
            if (j < sensorLinksKeys.lastIndex) {
                linkID += "|"
            }
        }
        // Fetch the sensor ids linked to the recorder
        val sensorIDs = response.linked.sensors.relations[linkID]
        if (!sensorIDs.isNullOrEmpty()) {
            val sensors = ArrayList<TelogSensor>()
            for (i in sensorIDs) {
                // Look up each linked sensor model
                response.linked.sensors.models[i]?.let { sensor ->
                    sensors.add(sensor)
                }
            }
            // Assign the linked sensors to the recorder
            (response.data as TelogRecorder).sensors = sensors
        }

        val sensorPortsLinksKeys = response.linked.sensorports.relationKeys.toList()
        var sensorPortLinkID = ""
        for (j in sensorPortsLinksKeys.indices) {
            val key = sensorPortsLinksKeys[j]

            // Find the recorder property matching the key
            val propertyKey = recorderProperties.first { it.name == key }
            sensorPortLinkID += if (propertyKey.name == "id") {
                response.data.id
            } else {
                ""
            }

            // Separate the parts with |
            if (j < sensorPortsLinksKeys.lastIndex) {
                sensorPortLinkID += "|"
            }
        }
        // Fetch the sensor port ids linked to the recorder
        val sensorPortIDs = response.linked.sensorports.relations[sensorPortLinkID]
        if (!sensorPortIDs.isNullOrEmpty()) {
            // Ports are keyed by portId, which must be non-null. A sensor whose sensorPort matches
            // no key gets a null port name, and if the recorder has no sensors, nothing is
            // changed.
            val sensorIDsMap = mutableMapOf<Long?, TelogSensorPort?>()
            for (i in sensorPortIDs) {
                // Map each linked sensor port by its port id
                response.linked.sensorports.models[i]?.let { sensorPort ->
                    sensorIDsMap[sensorPort.portId!!] = sensorPort
                }
            }
            // Set each sensor's port name from its linked port
            (response.data as TelogRecorder).sensors?.let { sensors ->
                sensors.forEach { sensor ->
                    sensor.sensorPortName = sensorIDsMap[sensor.sensorPort]?.portName
                }
            }
        }
    }
}
