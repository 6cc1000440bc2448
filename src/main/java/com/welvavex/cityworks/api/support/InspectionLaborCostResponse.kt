/*
 * Decodes a response whose "Value" key holds a list of InspectionLaborCost items.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.InspectionLaborCost
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionLaborCostResponse(
    @SerialName("Value")
    val value: List<InspectionLaborCost>? = null,
) : CityworksResponse()
