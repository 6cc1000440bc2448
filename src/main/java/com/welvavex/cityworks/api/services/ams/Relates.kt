/*
 * Fetches employee-to-field relates for one table by serializing a ByTableName request and posting
 * it to services/Ams/Relates/ByTableName with a token for the service's base URL.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.relates.ByTableName
import com.welvavex.cityworks.api.models.relates.RelEmpToField
import com.welvavex.cityworks.api.support.RelEmpToFieldResponse
import kotlinx.serialization.encodeToString

object Relates {
    /**
     * Must be assigned before byTableName runs; an unset lateinit property throws on first access.
     */
    lateinit var service: CityworksAPIService

    /**
     * ByTableName
     * Get the employee-to-field relates for a table name.
     */
    suspend fun byTableName(name: ByTableName): Answer<List<RelEmpToField>> {
        // Uses the service's plain json instance, not jsonWithoutNull as the material-cost add
        // does.
        val body = service.json.encodeToString(name).toString()
        val url = "services/Ams/Relates/ByTableName"

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request =
            service.buildFormRequest(endpoint = url, data = body, token = token)

        val result =
            service.executeParsedRequest(request, RelEmpToFieldResponse.serializer())
        if (result.isFailure) return Answer(result.errorCode, result.message)
        val value = result.value?.value
        return if (value != null)
            Answer(value)
        else Answer(1, "Null Value Error")
    }
}
