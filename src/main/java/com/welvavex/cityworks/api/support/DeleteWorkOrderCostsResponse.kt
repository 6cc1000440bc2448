/*
 * Holds a serializable response whose "Value" field maps integer keys to booleans, and is null
 * when that field is absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteWorkOrderCostsResponse(
    @SerialName("Value") val value: Map<Int, Boolean>? = null
) : CityworksResponse()
