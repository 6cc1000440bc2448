/*
 * Each constant goes to and from JSON as a digit string from "0" to "2".
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WOOutputType
{
    @SerialName("0") WorkOrder, @SerialName("1") Map, @SerialName("2") WorkOrderAndMap
}
