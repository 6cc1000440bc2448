/*
 * Decodes a "Value" JSON object into strings keyed by Int; a missing key leaves value null.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestCommentsByIdsResponse(
    @SerialName("Value")
    val value: Map<Int, String>? = null
) : CityworksResponse()
