package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.WorkOrderMaterialCost
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cityworks Server JSON Response wrapper for WorkOrderMaterialCost models.
 * 
 * These responses are used when making calls to WorkOrderMaterialCost endpoints to communicate to the server
 * @param value A List containing WorkOrderMaterialCost models
 */
@Serializable
data class WorkOrderMaterialCostResponse(@SerialName("Value") val value: List<WorkOrderMaterialCost>? = null) : CityworksResponse()
