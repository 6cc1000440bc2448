/*
 * Decodes a JSON object whose "Value" key holds integer ids; a missing key leaves value null.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestIdsResponse(
    @SerialName("Value") val value: List<Int>? = null
) : CityworksResponse()
