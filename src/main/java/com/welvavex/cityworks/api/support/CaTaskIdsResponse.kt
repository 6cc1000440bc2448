/*
 * Models a CityworksResponse whose "Value" JSON field decodes into a list of Long values, or null
 * when absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaTaskIdsResponse(
    @SerialName("Value") val value: List<Long>? = null,
) : CityworksResponse()
