/*
 * Holds material cost data tied to a work order, with account number, material ids, transaction
 * date, units and work order entities, serialized by kotlinx.serialization under the PascalCase
 * JSON keys named in each @SerialName.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has a default, so JSON missing any key still decodes; units falls
 * back to 0.0 rather than null.
 */
@Serializable
data class AddWorkOrderMaterialCost(

	@SerialName("AcctNum")
	var acctNum: String? = null,

	@SerialName("MaterialSids")
	val materialSids: List<Int>? = null,

	@SerialName("TransDate")
	val transDate: String? = null,

	@SerialName("Units")
	var units: Double? = 0.0,

	@SerialName("WorkOrderId")
	var workOrderId: String? = null,

	@SerialName("WorkOrderSid")
	var workOrderSid: Long? = null,

	@SerialName("Entities")
	var entities: List<WorkOrderEntity>? = null
)
