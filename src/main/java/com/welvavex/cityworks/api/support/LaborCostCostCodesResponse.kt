package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.CostCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Typed Cityworks response wrapping a list of cost codes in `Value`.
 */
@Serializable
data class LaborCostCostCodesResponse(
    @SerialName("Value")
    val value: List<CostCode>? = null
) : CityworksResponse()
