package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import java.io.Serializable
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers

class TelogService : TelogAPIService(), Serializable,
    TelogAPI, NewTelogAPI, TelogLaunchAPI {

    /**
     * Gets the sensor channels
     * @param recorderId The ID of the RTU
     * @param sensorIndex The index of the sensor
     */
    private suspend fun getSensorChannels(
        recorderId: String,
        sensorIndex: Long
    ): Any {
        // Runs on the IO dispatcher. The result is either a list of RTUChannel or an
        // ErrorResponse, so callers must check its type. A null body gives an empty list, not an
        // error.
        return withContext(Dispatchers.IO) {
            // Build the URL to get the sensor channels from
            val url = baseUrl + "/api/recorders/" + recorderId.toURLEncoded() +
                    "/sensors/" + sensorIndex + "/channels"

            // Initialise the result variable
            var deviceProfiles: Any

            // Only WebServiceException is caught here. A JSON syntax error, or an "enabled" entry
            // that is missing or not a Boolean, propagates out of withContext to the caller.
            try {
                // Get the http response from the URL
                val response = executeGetRequest(url) as HttpResponseModel

                // Pull off the response body
                val responseBody =
                    response.responseBody ?: return@withContext ArrayList<RTUChannel>()

                // Get the type for the list of channel maps
                val type = object : TypeToken<List<Map<String, Any>>>() {}.type

                // Try to read the response as a list of channel maps
                val channels = getGson().fromJson(responseBody, type) as List<Map<String, Any>>?
                // If nothing could be read return an error
                deviceProfiles = if (channels == null) {
                    // Gson returns null for empty input or a literal JSON null, so this case is
                    // reported with the fixed error strings.
                    val errorResponse = ErrorResponse()
                    errorResponse.setErrorTitle(
                        Platform.getInstance()
                            .getStringById(StringResources.sensorChannelsErrorTitle)
                    )
                    errorResponse.setErrorMessage(
                        Platform.getInstance()
                            .getStringById(StringResources.sensorChannelsErrorMessage)
                    )
                    errorResponse
                } else {
                    // Otherwise collect the enabled channels
                    val result = ArrayList<RTUChannel>()
                    // Disabled channels are dropped and the original order of enabled channels is
                    // kept.
                    for (map in channels) {
                        // Before we add the channel to our list make sure it's enabled
                        val isEnabled = map["enabled"] as Boolean
                        if (isEnabled) {
                            val rtuChannel = RTUChannel()

                            try {
                                // Gson reads untyped JSON numbers as Double, so they go through
                                // Number before toInt(); for example, 3.0 becomes channel 3.
                                rtuChannel.setId((map["channelIndex"] as Number).toInt())
                                rtuChannel.setEnabled(true)
                                rtuChannel.setDescription(map["channelName"] as String)
                                rtuChannel.setType((map["chnlType"] as Number).toInt())
                                result.add(rtuChannel)
                            } catch (e: Exception) {
                                // A channel with a missing or wrongly typed field is skipped
                                // rather than failing the whole list.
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
                // getUiMessage() may be null, in which case both the title and the message stay
                // null.
                errorResponse.setErrorMessage(wse.getUiMessage()?.message)
                errorResponse.setErrorTitle(wse.getUiMessage()?.title)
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
        val headers = Headers.of(mapOf("Accept" to "application/json;format=include"))

        // Get the response from the URL with the given headers
        val response = executeGetRequest(url, headers) as HttpResponseModel
        val responseText = response.responseBody

        // Get the type for the response
        val type = object : TypeToken<TelogIncludeResponse<List<SiteMeasurement>>>() {}.type

        // Parse the response based on the measurement type
        return getGson().fromJson(responseText, type)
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
        // A null response and any WebServiceException both give false. The refresh only runs when
        // the post succeeded.
        try {
            // Perform the post
            val responseModel = executePostRequest(url, body)
            // If the assignment was successful refresh the RTU
            return if (responseModel.getResponse() != null) {
                AppLog.logInfo("RTU $rtuDomainItemId assigned To site ${siteDomainItem.getDisplayName()} successfully")
                // The refresh completes before true is returned, so a true result means the
                // refresh has already run.
                refreshRTUAfterInstall(siteDomainItem, rtuDomainItemId, null)
                true
            } else {
                false
            }
        } catch (wse: WebServiceException) {
            return false
        }
    }

    /**
     * Nothing is returned. Every outcome goes to the delegate, and a WebServiceException is
     * logged, not rethrown.
     */
    override suspend fun setTemplateForRTU(
        rtuDomainItemId: String,
        templateSettings: TemplateSettings,
        delegate: TaskResultHandler<TelogRecorder, ErrorResponse>
    ) {
        // Notify our delegate that we are beginning to update the RTU device
        delegate.showErrorMessage(getString2(StringResources.applyingTemplateMessage))

        // Build the URL to apply the template configuration
        val url = baseUrl + "/api/recorders/" + rtuDomainItemId + "/config"

        // The templateId is quoted as a JSON string, while the preserve and disable flags are
        // inserted as bare JSON true/false.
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
            val httpResponseModel = executePutRequest(url, body) as HttpResponseModel
            val responseText = httpResponseModel.responseBody

            // Get the type for the recorder
            val type = object : TypeToken<TelogRecorder>() {}.type

            // Parse the response as a recorder
            val telogDataLoggerSettings = getGson().fromJson<TelogRecorder>(responseText, type)

            telogDataLoggerSettings?.let {
                delegate.onError(telogDataLoggerSettings)
                return
            }

            val errorResponse = ErrorResponse()
            errorResponse.setErrorMessage(getString2(StringResources.templateErrorMessage))
            delegate.onSuccess(errorResponse)

        } catch (wse: WebServiceException) {
            val errorResponse = ErrorResponse()
            errorResponse.setErrorTitle(Platform.getInstance().getStringById(StringResources.templateErrorTitle))
            errorResponse.setErrorMessage(getString2(StringResources.templateErrorMessage))

            delegate.onSuccess(errorResponse)
            // We have failed to set the template. Notify the delegate so
            // the client can deal with it
            AppLog.logErrorWithException(
                "Setting Template ${templateSettings.templateId} For RTU $rtuDomainItemId failed",
                wse
            )
        }
    }

    /**
     * Attaches the linked sensors to the recorder, then fills in each sensor's port name. Sensors
     * must be set first, because the port step reads them back from the recorder.
     */
    private fun updateSensorsAndSensorPorts(response: TelogIncludeResponse.TelogIncludeRecorderResponse) {

        // first() throws NoSuchElementException if a relation key names no TelogRecorder property.
        val recorderProperties = TelogRecorder::class.memberProperties

        // The relation key is built from the recorder property names listed in the response.
        // Only the id property contributes a value (the recorder id); the parts are joined
        // with |.
        val sensorLinksKeys = response.linked.sensors.relationKeys.toList()
        // Only "id" contributes a value. With recorder id 42, keys ["id"] give "42", and keys
        // ["id", "x"] give "42|".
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
        // If no relation matches the key, or it is empty, the recorder's sensors are left
        // unchanged.
        if (!sensorIDs.isNullOrEmpty()) {
            val sensors = ArrayList<TelogSensor>()
            // Ids that have no entry in models are skipped.
            for (i in sensorIDs) {
                // Look up each linked sensor model
                response.linked.sensors.models[i]?.let { sensor ->
                    sensors.add(sensor)
                }
            }
            // Assign the linked sensors to the recorder
            (response.data as TelogRecorder).sensors = sensors
        }

        // Built the same way as the sensor key above, using the sensor port relation keys.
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
            // Keyed by portId. For a duplicate portId the last port wins, and a null portId throws
            // through !!.
            val sensorIDsMap = mutableMapOf<Long?, TelogSensorPort?>()
            // Every sensor is then updated, and a sensor whose port id has no entry gets a null
            // port name.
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
