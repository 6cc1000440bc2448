/*
 * Decodes a response whose "Value" field carries a list of work order task templates.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.WorkOrderTaskTemplate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Without a "Value" key, the list stays null rather than empty.
 */
@Serializable
internal data class WorkorderTaskTemplateResponse(
    @SerialName("Value")
    val value: List<WorkOrderTaskTemplate>? = null
) : CityworksResponse()
