/*
 * Maps a response's "Value" array to work order ID strings, null when missing.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WorkOrderIdsResponse(
    @SerialName("Value")
    val value: List<String>? = null,
) : CityworksResponse()
