/*
 * Holds a GIS data flag and optional work order identifiers, mapped by kotlinx serialization to
 * PascalCase JSON keys.
 */
package com.welvavex.cityworks.api.models.workorder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON that omits any of these keys.
 */
@Serializable
data class WorkOrderEntities(
    @SerialName("GetGisData")
    var getGisData: Boolean = false,
    @SerialName("WorkOrderId")
    var workOrderId: String? = null,
    @SerialName("WorkOrderIds")
    var workOrderIds: List<String>? = null,
    @SerialName("WorkOrderSids")
    var workOrderSids: List<Long>? = null
)
