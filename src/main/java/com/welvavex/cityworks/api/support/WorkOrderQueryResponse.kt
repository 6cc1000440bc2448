package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.QueryResult
import com.welvavex.cityworks.api.models.query.WorkOrderQueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cityworks Server JSON Response wrapper for WorkOrder query results.
 * 
 * These responses are used when making calls to WorkOrder endpoints to communicate to the server
 * @param value A QueryResult containing WorkOrderQueryResult models
 */
@Serializable
data class WorkOrderQueryResponse(@SerialName("Value") val value: QueryResult<WorkOrderQueryResult>? = null) : CityworksResponse()
