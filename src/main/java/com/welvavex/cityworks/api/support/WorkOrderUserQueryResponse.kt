/*
 * Maps a response body's "Value" field to a query result of work order user rows, alongside what
 * CityworksResponse carries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.QueryResult
import com.welvavex.cityworks.api.models.query.WorkOrderUserQueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A body with no "Value" key still decodes, leaving value null.
 */
@Serializable
data class WorkOrderUserQueryResponse(
    @SerialName("Value")
    val value: QueryResult<WorkOrderUserQueryResult>? = null
) : CityworksResponse()
