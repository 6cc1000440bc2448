/*
 * Decodes a JSON object whose "Value" key holds a QueryResult over ServiceRequestQueryResult; a
 * missing key defaults value to null rather than failing.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.QueryResult
import com.welvavex.cityworks.api.models.query.ServiceRequestQueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestQueryResponse(
    @SerialName("Value") val value: QueryResult<ServiceRequestQueryResult>? = null
) : CityworksResponse()
