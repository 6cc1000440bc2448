package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ids of the entities removed from a work order, under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class WorkOrderEntityRemovedResponse(
    @SerialName("Value")
    val value: List<String>? = null,
) : CityworksResponse()
