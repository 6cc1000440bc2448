package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Work order entities under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class WorkOrderEntityListResponse(
    @SerialName("Value")
    val value: List<WorkOrderEntity>? = null,
) : CityworksResponse()
