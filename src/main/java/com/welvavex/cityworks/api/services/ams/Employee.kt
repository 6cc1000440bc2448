/*
 * Looks up employees by id. It posts the ids as EmployeeSids to the Ams ByIds endpoint with a
 * fresh token, then unwraps the parsed list of employee records.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.crew.EmployeeBase
import com.welvavex.cityworks.api.support.EmployeeBaseResponse
import com.welvavex.cityworks.api.toJsonArray

/**
 * Employee service — `services/Ams/Employee/...`.
 */
object Employee {

    /**
     * Must be set before byIds runs, or the lateinit read throws.
     */
    lateinit var service: CityworksAPIService

    /** `services/Ams/Employee/ByIds`. */
    suspend fun byIds(employeeIds: List<Int>): Answer<List<EmployeeBase>> {
        val json = """
            {
                "EmployeeSids": ${employeeIds.toJsonArray()}
            }
        """.trimIndent()
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest(
            "services/Ams/Employee/ByIds",
            json,
            token
        )
        val rawValue = service.executeParsedRequest(request, EmployeeBaseResponse.serializer())
        // Errors from the request keep their code and message, and a null list in a successful
        // reply becomes error code 1.
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }
}
