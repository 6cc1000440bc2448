/*
 * Decodes a "Value" list of RequestBase records; a missing key gives null, not an empty list.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.RequestBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestByIdsResponse(
    @SerialName("Value")
    val value: List<RequestBase>? = null
) : CityworksResponse()
