/*
 * Maps a JSON reply, extending CityworksResponse, whose "Value" key carries a query result of
 * service request user rows; an absent key decodes as null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.QueryResult
import com.welvavex.cityworks.api.models.query.ServiceRequestUserQueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestUserQueryResponse(
    @SerialName("Value") val value: QueryResult<ServiceRequestUserQueryResult>? = null
    ) : CityworksResponse()
