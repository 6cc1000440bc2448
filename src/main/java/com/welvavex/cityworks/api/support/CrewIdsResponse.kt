package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response mapping integer keys to lists of crew IDs.
 */
@Serializable
data class CrewIdsResponse(
    @SerialName("Value") val value: Map<Int, List<Int>>? = null,
) : CityworksResponse()
