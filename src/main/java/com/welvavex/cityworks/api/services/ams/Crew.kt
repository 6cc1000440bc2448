/*
 * Wraps the Ams crew endpoints. Each public call builds a small JSON body, gets a token for the
 * configured service's base URL, sends a form request and parses the reply with a response
 * serializer. Employees, equipment and material share fetchByCrewIds, while byEmployee and byIds
 * build their own bodies. Every call unwraps the parsed response the same way, so a failed request
 * or a missing payload becomes a failed Answer.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.crew.CrewBase
import com.welvavex.cityworks.api.support.CrewBaseResponse
import com.welvavex.cityworks.api.support.CrewIdsByEmployeeResponse
import com.welvavex.cityworks.api.support.CrewIdsResponse
import com.welvavex.cityworks.api.toJsonArray

/**
 * Crew service — `services/Ams/Crew/...`.
 */
object Crew {

    /**
     * Must be assigned before any call, because every method reads its baseUrl and request
     * helpers; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var service: CityworksAPIService

    /**
     * Posts the crew ids to the given endpoint and returns the parsed response still wrapped, so
     * each caller does its own unwrapping into the crew-to-ids map.
     */
    private suspend fun fetchByCrewIds(
        crewIds: List<Int>,
        endpoint: String
    ): Answer<CrewIdsResponse> {
        // IncludeInactive is sent as the JSON string "false" rather than a boolean literal; byIds
        // builds a body with CrewIds only.
        val json = """
            {
                "CrewIds": ${crewIds.toJsonArray()}, 
                "IncludeInactive": "false"
            }
        """.trimIndent()
        // A token is requested on every call, and this object caches none.
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest(endpoint, json, token)
        return service.executeParsedRequest(request, CrewIdsResponse.serializer())
    }

    /** `services/Ams/Crew/ByEmployee`. */
    suspend fun byEmployee(
        employeeSid: Int,
        domainId: Int
    ): Answer<List<Int>> {
        val json = """
            {
                "EmployeeSid": $employeeSid
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest(
            "services/Ams/Crew/ByEmployee",
            json,
            token
        )

        val rawValue = service.executeParsedRequest(
            request,
            CrewIdsByEmployeeResponse.serializer()
        )
        // A failed request keeps its own error code and message, so callers see the service's
        // failure rather than the null-payload error below.
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        // A successful reply whose inner value is null still fails, with code 1 and "Null Value
        // Error"; each public method repeats this unwrapping.
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }

    /** `services/Ams/Crew/ByIds`. */
    suspend fun byIds(crewIds: List<Int>): Answer<List<CrewBase>> {
        val json = """
            {
                "CrewIds": ${crewIds.toJsonArray()}
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest(
            "services/Ams/Crew/ByIds",
            json,
            token
        )
        val rawValue = service.executeParsedRequest(request, CrewBaseResponse.serializer())
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }

    /** `services/Ams/Crew/Employees`. */
    suspend fun employees(crewIds: List<Int>): Answer<Map<Int, List<Int>>> {
        val rawValue = fetchByCrewIds(crewIds, "services/Ams/Crew/Employees")
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }

    /** `services/Ams/Crew/Equipment`. */
    suspend fun equipment(crewIds: List<Int>): Answer<Map<Int, List<Int>>> {
        val rawValue = fetchByCrewIds(crewIds, "services/Ams/Crew/Equipment")
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }

    /** `services/Ams/Crew/Material`. */
    suspend fun material(crewIds: List<Int>): Answer<Map<Int, List<Int>>> {
        val rawValue = fetchByCrewIds(crewIds, "services/Ams/Crew/Material")
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }
}
