package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.WorkOrderBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Work orders under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class WorkOrderListResponse(
    @SerialName("Value")
    val value: List<WorkOrderBase>? = null,
) : CityworksResponse()
