/*
 * Wraps two licence checks on the Cityworks server as suspend calls that return an Answer. Each
 * call builds a JSON params string, gets a token for service.baseUrl from CityworksTokenManager,
 * posts a form request to a fixed endpoint path and parses the reply with that endpoint's response
 * serializer. service is lateinit, so it must be assigned before either call or the first access
 * throws. Parse failures pass through their errorCode and message unchanged.
 */
package com.welvavex.cityworks.api.services.general

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.authorization.LicensedFeature
import com.welvavex.cityworks.api.models.authorization.LicensedService
import com.welvavex.cityworks.api.support.LicensedFeatureCheckResponse
import com.welvavex.cityworks.api.support.LicensedServicesCheckResponse
import com.welvavex.cityworks.api.toJsonArray

object Authorization {
    lateinit var service: CityworksAPIService

    suspend fun licensedFeatureCheck(
        featureId: LicensedFeature
    ): Answer<Boolean> {
        // featureId.value is spliced in without quotes, so the JSON is well formed only when that
        // value prints as a JSON literal.
        val params = """
            {   
                "Feature": ${featureId.value}
            }
        """.trimIndent()
        val baseUrl = service.baseUrl
        val token = CityworksTokenManager.getToken(baseUrl)
        val request = service.buildFormRequest("services/General/Authorization/LicensedFeatureCheck",params,token)
        val parsedResult = service.executeParsedRequest(request, LicensedFeatureCheckResponse.serializer())
        if (parsedResult.isFailure) {
            return Answer(parsedResult.errorCode, parsedResult.message)
        }
        // Success needs both the parsed response and its inner value to be non-null; if either is
        // null, control falls through to error code 1.
        parsedResult.value?.let { result ->
            result.value?.let {
                return Answer(it)
            }
        }
        return Answer(1,"Null Value Error")
    }

    suspend fun licensedServicesCheck(
        services: List<LicensedService>
    ): Answer<Map<String, Boolean>> {
        val params = """
            {
                "Services": ${services.toJsonArray(true)}
            }
        """.trimIndent()
        val baseUrl = service.baseUrl
        val token = CityworksTokenManager.getToken(baseUrl)
        val request = service.buildFormRequest("services/General/Authorization/LicensedServicesCheck",params,token)
        // A failed parse returns early below, so a Map is returned only from a fully populated
        // response.
        val parsedResult = service.executeParsedRequest(request, LicensedServicesCheckResponse.serializer())
        if (parsedResult.isFailure) {
            return Answer(parsedResult.errorCode, parsedResult.message)
        }
        parsedResult.value?.let { result ->
            result.value?.let {
                return Answer(it)
            }
        }
        return Answer(1,"Null Value Error")
    }
}
