/*
 * Decodes a response whose "Value" key holds a list of InspectionBase items.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.InspectionBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionListResponse(
    @SerialName("Value")
    val value: List<InspectionBase>? = null,
) : CityworksResponse()
