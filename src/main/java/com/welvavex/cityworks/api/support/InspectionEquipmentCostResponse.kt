/*
 * Wraps a response whose "Value" field carries a list of InspectionEquipmentCost entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.InspectionEquipmentCost
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must handle a null value, because an absent "Value" key leaves the null default in
 * place.
 */
@Serializable
data class InspectionEquipmentCostResponse(
    @SerialName("Value")
    val value: List<InspectionEquipmentCost>? = null
) : CityworksResponse()
