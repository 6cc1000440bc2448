package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response carrying a list of crew IDs.
 */
@Serializable
data class CrewIdsByEmployeeResponse(
    @SerialName("Value") val value: List<Int>? = null,
) : CityworksResponse()
