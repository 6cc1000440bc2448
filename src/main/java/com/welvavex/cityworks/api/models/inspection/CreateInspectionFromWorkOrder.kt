/*
 * Request body for creating an inspection from a work order, serialized by kotlinx.serialization
 * under the capitalized keys in each SerialName and extending PostInspectionBase.
 */
package com.welvavex.cityworks.api.models.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first four properties have no defaults, so callers must pass them, even as null; the last
 * five default to null and can be omitted.
 */
@Serializable
data class CreateInspectionFromWorkOrder(
  @SerialName("InspTemplateId") var inspTemplateId: Int?,
  @SerialName("EntityType") var entityType: String?,
  @SerialName("Entity") var entity: WorkOrderEntity?,
  @SerialName("GetGisData") var getGisData: Boolean?,
  @SerialName("X") var x: Double? = null,
  @SerialName("Y") var y: Double? = null,
  @SerialName("InspectionId") var inspectionId: Int? = null,
  @SerialName("WorkOrderId") var workOrderId: String? = null,
  @SerialName("WorkOrderSid") var workOrderSid: Long? = null
) : PostInspectionBase()
