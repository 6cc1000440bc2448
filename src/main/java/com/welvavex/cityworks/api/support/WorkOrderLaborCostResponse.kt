package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderLaborCost
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Work order labor costs under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class WorkOrderLaborCostResponse(
    @SerialName("Value")
    val value: List<WorkOrderLaborCost>? = null,
) : CityworksResponse()
