package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.RequestLaborCost
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Service request labor costs under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class RequestLaborCostResponse(
    @SerialName("Value")
    val value: List<RequestLaborCost>? = null,
) : CityworksResponse()
