/*
 * Serializable model adding a work order ID, SID and entity list to EquipmentCostBase, under
 * capitalized JSON keys.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts JSON that leaves out any of these keys.
 */
@Serializable
data class AddWorkOrderEquipmentCost(
    @SerialName("WorkOrderId")
    var workOrderId: String? = null,
    @SerialName("WorkOrderSid")
    var workOrderSid: Long? = null,
    @SerialName("Entities")
    var entities: List<WorkOrderEntity>? = null
) : EquipmentCostBase()
