/*
 * Serializable payload carrying comment text plus two work order identifiers, a string id and a
 * long sid, all nullable.
 */
package com.welvavex.cityworks.api.models.workorder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddWorkOrderComments(
    @SerialName("Comments")
    var comments: String?,
    @SerialName("WorkOrderId")
    var workOrderId: String?,
    @SerialName("WorkOrderSid")
    var workOrderSid: Long?
)
