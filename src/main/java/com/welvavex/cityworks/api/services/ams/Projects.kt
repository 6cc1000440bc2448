/*
 * Requests the projects quick view for a list of domain ids and returns the project name and
 * description entries, using the same token, form-request and parse steps as the other AMS
 * services.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.ProjectNameDescription
import com.welvavex.cityworks.api.support.ProjectNameDescriptionResponse
import com.welvavex.cityworks.api.toJsonArray

object Projects {
    lateinit var service: CityworksAPIService

    /**
     * QuickView
     * Get the Cityworks projects quick view.
     */
    suspend fun projectsQuickView(domainIds: List<Int>): Answer<List<ProjectNameDescription>> {
        // IncludeInactive is fixed to true, so every call asks for inactive projects as well.
        val body = """
            {
                "DomainIds": ${domainIds.toJsonArray()},
                "IncludeInactive": true
            }
        """.trimIndent()
        val url = "services/Ams/Projects/QuickView"

        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request =
            service.buildFormRequest(endpoint = url, data = body, token = token)

        val result =
            service.executeParsedRequest(request, ProjectNameDescriptionResponse.serializer())
        // Errors from the call pass through unchanged; a missing inner value is reported as code
        // 1.
        if (result.isFailure) return Answer(result.errorCode, result.message)
        val value = result.value?.value
        return if (value != null)
            Answer(value)
        else Answer(1, "Null Value Error")
    }
}
