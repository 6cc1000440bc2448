package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.CodeDesc
import com.welvavex.cityworks.api.support.CodeDescMapResponse
import com.welvavex.cityworks.api.toJsonArray

/**
 * This class provides methods for operations on Codes.
 *
 * @property service The [CityworksAPIService] used to make API calls.
 */
object Codes {

    /**
     * Set separately from other service objects; calling byCodeType before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Retrieves [CodeDesc] objects grouped by Code Type.
     *
     * @param codeTypes A list of code type strings.
     * @return Answer<Map<String, List<CodeDesc>>> containing a map of code type to [CodeDesc] objects if the request is successful, or an error otherwise.
     */
    suspend fun byCodeType(codeTypes: List<String>): Answer<Map<String, List<CodeDesc>>> {
        val jsonBody = """
            {
                "CodeTypes": ${codeTypes.toJsonArray(true)}
            }
        """.trimIndent()
        val baseUrl = service.baseUrl
        // The token is resolved for the service's current base URL on every call.
        val authToken = CityworksTokenManager.getToken(baseUrl)
        val req = service.buildFormRequest(
            "services/Ams/Codes/ByCodeType",
            jsonBody,
            authToken
        )
        val result = service.executeParsedRequest(req, CodeDescMapResponse.serializer())

        // Failure comes first so its error code and message pass through. A success whose map is
        // null becomes error 1; an empty map still succeeds.
        return when {
            result.isFailure -> {
                Answer(result.errorCode, result.message)
            }

            result.value?.value != null -> {
                Answer(result.value.value)
            }

            else -> {
                Answer(1, "Null Value Error")
            }
        }
    }
}
