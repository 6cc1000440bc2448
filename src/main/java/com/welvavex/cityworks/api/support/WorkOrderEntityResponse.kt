/*
 * Maps a response's "Value" field to one work order entity, which stays null when the field is
 * missing.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WorkOrderEntityResponse(
    @SerialName("Value")
    val value: WorkOrderEntity? = null,
) : CityworksResponse()
