package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.Request

class TelogService : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    private val dummyMeasurementId: Int
    private val DIAGNOSTIC_MEASUREMENT_CLASS_ID: Int

    /**
     * Retrieves the RTU smart channel assignments for the enabled sensors of the recorder.
     *
     * @param recorderId the RTU ID
     * @return the RTU smart channel assignments, an empty [HashMap] if the request fails,
     * or null if the smart channel measurements of a sensor could not be retrieved.
     */
    @Suppress("NewApi")
    private suspend fun getRTUSmartChannelAssignmentsWithInclude(recorderId: String): HashMap<Int, Int>? {
        val channelAssignmentsMap: HashMap<Int, Int> = HashMap()
        try {
            // Get RTU sensors
            val rtuSensorsUrl =
                "$baseUrl/api/recorders/" + recorderId.toURLEncoded() + "/sensors"

            val rtuSensorsJsonResult = executeGetRequest<HttpResponseModel>(rtuSensorsUrl)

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
                            // The map is filled in place by this call; its return value is only
                            // checked for ErrorResponse, and a sensor with no index is queried as
                            // sensor 0.
                            val smartMeasurementsZJson =
                                getSmartChannelMeasurements(
                                    recorderId,
                                    sensor.sensorIndex ?: 0,
                                    channelAssignmentsMap
                                )

                            if (smartMeasurementsZJson is ErrorResponse) {
                                // One failed sensor discards the whole result, including
                                // assignments already written into the map for earlier sensors, so
                                // callers can tell a null result apart from an empty map.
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

        // Reached with an empty map when the request throws WebServiceException, or when the body
        // or the parsed sensor list is null.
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
        try {
            // Get site measurements
            val sensorsUrl =
                "$baseUrl/api/sites/$siteDomainItemId/measurements?include=measurementtypes,units&associated=false"

            val requestHeaders = Headers.of(mapOf("Accept" to "application/json;format=include"))
            val jsonResult = executeGetRequest<HttpResponseModel>(sensorsUrl, requestHeaders)

            // Parse site measurements
            val measurementsResponse =
                gson.fromJson<TelogIncludeResponse<List<SiteMeasurement>>>(
                    jsonResult.responseBody,
                    object : TypeToken<TelogIncludeResponse<List<SiteMeasurement>>>() {}.type
                )

            // Null or empty data leaves only the placeholder entry in the result.
            val measurements = measurementsResponse?.data.takeUnless {
                it.isNullOrEmpty()
            } ?: arrayListOf()

            // Keep only raw, visible, non-virtual measurements that are not diagnostic
            var filteredMeasurements: ArrayList<SiteMeasurement> = arrayListOf()
            measurements.forEach {
                // The type is taken from the first relation listed for the measurement id.
                val measurementTypeId =
                    measurementsResponse?.linked?.measurementtypes?.relations?.get(it.id.toString())?.get(
                        0
                    )
                val measurementType =
                    measurementsResponse?.linked?.measurementtypes?.models?.get(
                        measurementTypeId
                    )

                // The measurement's own hidden flag wins, and the type's flag is only a fallback;
                // null from both counts as visible.
                var isHidden = it.isHidden
                if (isHidden == null) {
                    isHidden = measurementType?.isHidden
                }
                val isDiagnosticMeasurement =
                    measurementType?.classId == DIAGNOSTIC_MEASUREMENT_CLASS_ID

                // isRaw must be exactly true and isVirtual exactly false, so a null in either
                // field excludes the measurement.
                if (!isDiagnosticMeasurement && it.isRaw == true && (isHidden == false || isHidden == null) && it.isVirtual == false) {
                    filteredMeasurements.add(it)
                }
            }

            filteredMeasurements.forEach {
                val unit = measurementsResponse?.linked?.units?.models?.get(it.unitId.toString())
                // A missing unit still appends its name as null, for example "Flow (null)" instead
                // of "Flow (gpm)".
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

            // Sorting compares names case-sensitively, so "<New>" lands after names starting with
            // digits and before those starting with letters.
            return filteredMeasurements
        } catch (e: WebServiceException) {
            // Return empty list anyway
        }

        // On a WebServiceException the list is empty and carries no placeholder entry.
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
        // The call runs on the IO dispatcher because the request below executes synchronously.
        return withContext(Dispatchers.IO) {
            val smartMeasurementsUrl = "$baseUrl/api/recorders/" + recorderId.toURLEncoded() +
                    "/sensors/" + sensorIndex + "/channels?include=measurements"

            val headers = mapOf("Accept" to "application/json;format=include")
            val requestBuilder: Request.Builder = Request.Builder()
                .url(smartMeasurementsUrl)
                .method("GET", null)
                .headers(Headers.of(headers))
            val request: Request = requestBuilder.build()
            client.newCall(request).execute().body()?.u()

            // On success the try evaluates to the forEach result rather than an ErrorResponse, so
            // only a null body or a WebServiceException reports failure.
            try {
                val jsonResult = executeGetRequest<HttpResponseModel>(smartMeasurementsUrl, Headers.of(headers))
                val bodyString = jsonResult.responseBody ?: return@withContext ErrorResponse()

                // Attempt JSON Parsing
                val smartMeasurementsResponse =
                    gson.fromJson<SmartMeasurementsResponse>(
                        bodyString,
                        object : TypeToken<SmartMeasurementsResponse>() {}.type
                    )

                smartMeasurementsResponse?.data?.forEach {

                    // Each data entry must carry a Boolean "enabled" and a numeric "channelIndex",
                    // or the casts throw.
                    val isEnabled = it["enabled"] as Boolean

                    if (isEnabled) {
                        // Relation keys look like "3|17", giving channel 3; the first related
                        // measurement id is stored, and a later key with the same channel
                        // overwrites it.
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
                ErrorResponse()
            }
        }
    }

}
