/*
 * Wraps GET and POST calls from UnityAPIService and turns each outcome into an Answer, built
 * either from a value or from an error code and message. Every method catches any exception, logs
 * it as fatal and returns an Answer with code 0 and a fixed message, so callers get an Answer
 * instead of an exception.
 */
package com.welvavex.unity.ws

import com.welvavex.common.model.global.Organisation
import com.welvavex.common.util.AppLog
import com.welvavex.unity.json.UnityIncludeResponse
import com.welvavex.unity.json.config.FormDefinitionModel
import kotlinx.serialization.builtins.ListSerializer

@Suppress("BlockingMethodInNonBlockingContext")
class UnityService(baseURL: String) : UnityAPIService(baseURL) {

    /**
     * Yields the token only when the request succeeds, the status is "success" and the token is
     * non-null. Every other path ends in the generic code-0 Answer.
     */
    suspend fun getAccessTokenForUnityToken(): Answer<String> {
        try {
            val result = executeGetRequest(url = "oauth2/token", serializer = OAuthTokenResponse.serializer())
            if (result.isSuccess) {
                // A null value or status compares as not equal, so only an exact "success"
                // status yields the token.
                if (result.value?.status.equals("success")) {
                    result.value?.token?.let {
                        AppLog.logInfo("Successfully exchanged Unity token for Esri Access token")
                        return Answer(it)
                    }
                } else {
                    // Logs only if the result carries an exception. A non-success status without
                    // one falls through silently.
                    result.exception?.let { AppLog.logDebug("Cannot obtain gis token for Unity Token ${it.message}") }
                }
            }
        } catch (ex: Exception) {
            AppLog.logFatal("Cannot obtain gis token for Unity Token ${ex.message}")
        }
        return Answer(0, "Unable to obtain gis token")
    }

    suspend fun getOrganisationDetails(endPoint: String): Answer<List<Organisation>>
    {
        try {
            val result = executeGetRequest(url = endPoint, serializer = ListSerializer(Organisation.serializer()))
            if (result.isSuccess)
            {
                // The successful Answer from the request is returned as it is, without rewrapping.
                return result
            }
            // Passes the failed call's own error code and message on to the caller.
            return Answer(result.errorCode, result.message)
        } catch (ex: Exception) {
            AppLog.logFatal("Unable to retrieve organisation details ${ex.message}")
        }
        return Answer(0, "Unable to retrieve organisation details")
    }

    suspend fun fetchFormDefinition(endPoint: String, id: Long): Answer<List<FormDefinitionModel>> {
        try {
            // The URL is the endpoint followed directly by the id and a slash, so endPoint
            // "forms/" with id 7 gives "forms/7/". The endpoint must therefore end with its own
            // separator.
            val result = executeGetRequest(url = "$endPoint$id/", serializer = UnityIncludeResponse.serializer(FormDefinitionModel.serializer()))
            if (result.isSuccess) {
                // Unwraps the response's data list. If the value or its data is null, null is
                // wrapped.
                return Answer(result.value?.data)
            } else {
                return Answer(result.errorCode, result.message)
            }
        } catch (ex: Exception) {
            AppLog.logFatal("Unable to retrieve FormDefinition details ${ex.message}")
        }
        return Answer(0, "Unable to retrieve FormDefinition details")
    }

    suspend fun putFirebaseToken(installationId: String, token: String, platform: String):Answer<NotificationDevicesResponse>
    {
        try {
            val uri = "users/@me/notificationdevices/$installationId"
            // trimIndent strips the shared leading whitespace, and token and platform are placed
            // between the quotes as given.
            val jsonBody = """
                        {
                            "token": "$token",
                            "platform": "$platform"
                        }
                        """.trimIndent()
            val result = executePostRequest(uri, jsonBody, NotificationDevicesResponse.serializer())
            // A failed POST falls through to the generic code-0 Answer, so its error code and
            // message are dropped.
            result.let {
                if (it.isSuccess)
                {
                    return Answer(it.value)
                }
            }
        } catch (ex: Exception) {
            AppLog.logFatal("Cannot send Firebase Registration Token to Unity Server ${ex.message}" )
        }
        return Answer(0, "Unable to send Firebase Registration Token to Unity Server")
    }
}
