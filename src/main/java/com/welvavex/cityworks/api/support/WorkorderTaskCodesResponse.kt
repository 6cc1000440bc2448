/*
 * Decodes a response whose "Value" field carries a list of work order task codes.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.WorkOrderTaskCodes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "Value" key yields null, not an empty list.
 */
@Serializable
internal data class WorkorderTaskCodesResponse(
    @SerialName("Value")
    val value: List<WorkOrderTaskCodes>? = null
) : CityworksResponse()
