package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException

import okhttp3.Headers

import java.io.Serializable

class TelogService : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI, TelogLaunchAPI {

    /**
     * Maps each enabled channel id to the first value of its matching measurement relation; any
     * request failure yields an empty map, so callers cannot tell failure from no assignments.
     */
    private suspend fun getRTUChannelAssignmentsWithInclude(rtuId: String): HashMap<Int, Int?> {

        val map = hashMapOf<Int, Int?>()

        val url =
            "$baseUrl/api/recorders/${rtuId.toURLEncoded()}/channels?include=measurements"

        var response: HttpResponseModel? = null

        response = try {
            // This Accept variant asks for the include format, whose body carries the linked
            // relations read below.
            val headers = Headers.of(mapOf("Accept" to "application/json;format=include"))
            executeGetRequest(url, headers) as HttpResponseModel
        } catch (ex: WebServiceException) {
            return map
        }


        try {
            val jsonResponse = response.responseBody
            jsonResponse?.let {

                val channelMeasurementsTypeToken = object : TypeToken<ChannelMeasurementsResponse?>() {}
                val response: ChannelMeasurementsResponse? = gson.fromJson(jsonResponse, channelMeasurementsTypeToken.type)
                    ?: return hashMapOf()

                response.data?.forEach {

                    if (it.enabled) {
                        // relation keys start with the channel id, followed by "|"
                        response.linked?.measurements?.relations?.forEach { (k, v) ->
                            if (k.split("|")[0] == it.id.toString()) {
                                // If several relation keys match one channel, the last one wins; a
                                // null channel id throws here.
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
     * Returns either the filtered channel list or an ErrorResponse, never both.
     */
    private suspend fun getRTUChannels(rtuDomainItemId: String): Any {

        val rtuChannelList = ArrayList<RTUChannel>()
        val url = "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/channels"

        try {
            val response = executeGetRequest(url) as HttpResponseModel

            // A null body yields an empty list rather than an error.
            response.responseBody?.let {
                val rtuChannelListTypeToken = object : TypeToken<ArrayList<RTUChannel>?>() { }
                val rtuChannels: ArrayList<RTUChannel>? =
                    gson.fromJson(it, rtuChannelListTypeToken.type)
                // Gson gives null for an empty or literal "null" body, which is reported as an
                // invalid response.
                if (rtuChannels == null) {
                    return ErrorResponse().apply {
                        errorTitle = Platform.getInstance().getStringById(StringResources.invalidResponseTitle)
                        errorMessage = Platform.getInstance().getStringById(StringResources.invalidResponseMessage)
                    }
                }
                // Keeps only enabled channels with ids below 10000; a null id throws.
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
     * Returns the channels of all enabled sensors, or the first ErrorResponse met.
     */
    private suspend fun getRTUSmartChannel(rtuDomainItemId: String): Any {

        try {
            val url = "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/sensors"
            val res: HttpResponseModel = executeGetRequest(url) as HttpResponseModel
            val response = res.responseBody

            val listTypeToken = object : TypeToken<ArrayList<Sensor>?>() { }
            val sensors: ArrayList<Sensor>? = gson.fromJson(response, listTypeToken.type)
            if (sensors == null) {
                return ErrorResponse().apply {
                    errorTitle = Platform.getInstance().getStringById(StringResources.invalidResponseTitle)
                    errorMessage = Platform.getInstance().getStringById(StringResources.invalidResponseMessage)
                }
            }
            val result = ArrayList<RTUChannel>()
            sensors.forEach {
                if (it.enabled) {
                    // A missing sensor index falls back to 0; this holds either an ErrorResponse
                    // or the channel list.
                    val errorResponse = getSensorChannels(rtuDomainItemId, it.sensorIndex ?: 0)
                    // One failing sensor discards every channel already gathered.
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
}
