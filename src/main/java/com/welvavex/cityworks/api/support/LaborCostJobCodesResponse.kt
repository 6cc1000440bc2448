package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.costs.inspection.JobCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Typed Cityworks response wrapping a list of job codes in `Value`.
 */
@Serializable
data class LaborCostJobCodesResponse(
    @SerialName("Value")
    val value: List<JobCode>? = null
) : CityworksResponse()
