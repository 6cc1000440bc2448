package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.workorder.WOCustField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Custom field values by work order, under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class WorkOrderCustomFieldResponse(
    @SerialName("Value")
    val value: Map<String, List<WOCustField>>? = null,
) : CityworksResponse()
