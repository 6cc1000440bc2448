/*
 * Decodes a response whose "Value" key holds InspTempEntityBase items, leaving value null when
 * absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.InspTempEntityBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspTempEntityBaseResponse(
    @SerialName("Value")
    val value : List<InspTempEntityBase>? = null
) : CityworksResponse()
