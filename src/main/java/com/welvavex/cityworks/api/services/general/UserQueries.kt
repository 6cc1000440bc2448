/*
 * Declares paged user-query lookups for service requests, work orders and inspections. Each takes
 * a query id, a JSON variables string, a sort field and direction, and a page and page size, and
 * returns its own response type wrapped in an Answer.
 */
package com.welvavex.cityworks.api.services.general

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.support.InspectionUserQueryResponse
import com.welvavex.cityworks.api.support.ServiceRequestUserQueryResponse
import com.welvavex.cityworks.api.support.WorkOrderUserQueryResponse

interface UserQueries {
    /**
     * variables has a default but the parameters after it do not, so a caller can omit variables
     * only by passing the later arguments by name.
     */
    suspend fun serviceRequestUserQueryById(
        queryId: Int,
        variables: String = "{\"mySubmitTo\":1271}",
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int
    ): Answer<ServiceRequestUserQueryResponse>
    suspend fun workOrderUserQueryById(
        queryId: Int,
        variables: String = "{\"mySubmitTo\":1271}",
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int
    ): Answer<WorkOrderUserQueryResponse>
    /**
     * @param variables Example value for variables = "{\"mySubmitTo\":1271}"
     */
    suspend fun inspectionUserQueryById(
        queryId: Int,
        variables: String = "{\"mySubmitTo\":1271}",
        sortField: String,
        sortDescending: Boolean,
        page: Int,
        pageSize: Int
    ): Answer<InspectionUserQueryResponse>
}
