/*
 * Holds one labor cost entry mapped to JSON keys by kotlinx.serialization; every field may be
 * absent and then defaults to null.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * LaborCostId has no SerialName, so its JSON key is the property name itself.
 */
@Serializable
data class LaborCostDetail(
    @SerialName("Cost")
    val cost: Double? = null,
    @SerialName("CostCode")
    val costCode: String? = null,
    @SerialName("Description")
    val description: String? = null,
    val LaborCostId: Int? = null
)
