package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.InspectionUserQueryResult
import com.welvavex.cityworks.api.models.query.QueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Typed Cityworks response carrying an inspection user query result in `Value`.
 */
@Serializable
data class InspectionUserQueryResponse(
    @SerialName("Value")
    val value: QueryResult<InspectionUserQueryResult>? = null
) : CityworksResponse()
