/*
 * Exchanges a GIS login for a Cityworks token string. A JSON payload built from the login name,
 * GIS token and token URL is posted, and the reply is parsed with AuthenticationResponse.
 */
package com.welvavex.cityworks.api.services.general

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.support.AuthenticationResponse

object Authentication {
    lateinit var service: CityworksAPIService

    suspend fun authenticateGisToken(loginName: String, gisToken: String, gisTokenUrl: String): Answer<String> {
        val payload = """
            {   
                "LoginName": "$loginName",
                "GisToken": "$gisToken",
                "GisTokenUrl": "$gisTokenUrl"
            }
        """.trimIndent()

        // Unlike the other requests, this one passes no token from CityworksTokenManager to
        // buildFormRequest.
        val request = service.buildFormRequest(
            "services/General/Authentication/AuthenticateGisToken",
            payload
        )

        val response = service.executeParsedRequest(request, AuthenticationResponse.serializer())

        return if (response.isFailure) {
            Answer(error = response.errorCode, errorMessage = response.message)
        }  else {
            // A null wrapper, inner value or token all give error 1, "Null Value Error".
            response.value?.value?.token?.let {
                Answer(value = it) } ?: Answer(error = 1, errorMessage = "Null Value Error")
        }
    }
}
