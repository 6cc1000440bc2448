/*
 * Serializable model carrying an optional work order string id, numeric sid and entity list,
 * extending whatever LaborCostBase declares.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so decoding accepts input missing any of these keys, which are
 * matched by their capitalized SerialName values.
 */
@Serializable
class AddWorkOrderLaborCost(

    // WorkOrderId (string, optional),

    @SerialName("WorkOrderId")
    var workOrderId: String? = null,

    // WorkOrderSid (integer, optional),

    @SerialName("WorkOrderSid")
    var workOrderSid: Long? = null,

    // Entities (Array[WorkOrderEntity], optional)

    @SerialName("Entities")
    var entities: List<WorkOrderEntity>? = null,

    ) : LaborCostBase() {
}
