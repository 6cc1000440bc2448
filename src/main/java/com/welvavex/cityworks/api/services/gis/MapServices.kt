/*
 * Fetches GIS layer lists and the current user's map-service info from the Cityworks server. Both
 * calls follow the same path: they build a JSON params string, get a token for service.baseUrl,
 * post a form request to a fixed endpoint and parse the reply into an Answer. service is lateinit
 * and must be set before either call. A failed parse returns its errorCode and message. A parsed
 * reply with no value becomes error code 1.
 */
package com.welvavex.cityworks.api.services.gis

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.AllLayers
import com.welvavex.cityworks.api.models.GISLayer
import com.welvavex.cityworks.api.models.SimpleGisServiceInfo
import com.welvavex.cityworks.api.support.GisLayerResponse
import com.welvavex.cityworks.api.support.SimpleGisServiceInfoResponse

//  __  ___            _____                    _
// /  |/  /____ _ ____/ ___/ ___   _____ _   __(_)_____ ___   _____
// / /|_/ // __ `// __ \__ \ / _ \ / ___/| | / // // ___// _ \ / ___/
// / /  / // /_/ // /_/ /__/ //  __// /    | |/ // /(__  )/  __/(__  )
// /_/  /_/ \__,_// .___/____/ \___//_/     |___//_//____/ \___//____/
//              /_/
object MapServices {
    lateinit var service: CityworksAPIService

    suspend fun allLayers(layers: AllLayers): Answer<List<GISLayer>> {
        // The AllLayers options are serialized with service.jsonWithoutNull instead of a
        // hand-built string; encodeToString already yields a String, so the trailing toString()
        // returns the same text.
        val params = service.jsonWithoutNull.encodeToString(AllLayers.serializer(), layers).toString()
        val baseUrl = service.baseUrl
        val token = CityworksTokenManager.getToken(baseUrl)
        val request = service.buildFormRequest("services/Ams/Gis/AllLayers", params, token)
        val parsedResult = service.executeParsedRequest(request, GisLayerResponse.serializer())
        if (parsedResult.isFailure) {
            return Answer(parsedResult.errorCode, parsedResult.message)
        }
        parsedResult.value?.let { result ->
            result.value?.let {
                return Answer(it)
            }
        }
        return Answer(1, "Null Value Error")
    }

    suspend fun forUser(): Answer<List<SimpleGisServiceInfo>> {
        // The user endpoint takes no filters, so an empty JSON object is sent.
        val params = "{}"
        val baseUrl = service.baseUrl
        val token = CityworksTokenManager.getToken(baseUrl)
        val request = service.buildFormRequest("services/Gis/MapService/User", params, token)
        val parsedResult = service.executeParsedRequest(request, SimpleGisServiceInfoResponse.serializer())
        if (parsedResult.isFailure) {
            return Answer(parsedResult.errorCode, parsedResult.message)
        }
        // An absent value is reported as error code 1, not as an empty list, so callers can tell a
        // missing reply from a user with no services.
        parsedResult.value?.let { result ->
            result.value?.let {
                return Answer(it)
            }
        }
        return Answer(1, "Null Value Error")
    }
}
