/*
 * Fetches custom field definitions filtered by domain IDs and table types from a single endpoint.
 * It follows the same order as the task calls: build the body, get a token, send a form request,
 * decode the result, then check for failure and a null payload. The service field must be assigned
 * first.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.CWFieldBase
import com.welvavex.cityworks.api.support.CWFieldBaseResponse
import com.welvavex.cityworks.api.toJsonArray

object UniversalCustomField {

    lateinit var service: CityworksAPIService



    /**
     * Gets Fields of the specified tables and domains.
     * @param domainIds: List<Int>
     * @param tableTypes: List<Int>
     * @return List of Cityworks Fields
     */
    suspend fun byType(domainIds: List<Int>, tableTypes: List<Int>): Answer<List<CWFieldBase>> {
        // Both filters go into one JSON object as arrays, so the request carries both lists
        // together.
        val body = """
            {
                "DomainIds": ${domainIds.toJsonArray()},
                "TableTypes": ${tableTypes.toJsonArray()}
                
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest("services/Ams/UniversalCustomField/ByType", body, token)
        val answer = service.executeParsedRequest(request, CWFieldBaseResponse.serializer())
        if (answer.isFailure)
            return Answer(answer.errorCode, answer.message)
        // A decoded response with a null value becomes error code 1, while an empty list is still
        // a success.
        return Answer(answer.value?.value ?: return Answer(1, "Null Value Error"))
    }
}
