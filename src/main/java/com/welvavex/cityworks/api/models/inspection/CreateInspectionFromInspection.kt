/*
 * A kotlinx-serialization data class that extends PostInspectionBase and maps each property to a
 * capitalized JSON key.
 */
package com.welvavex.cityworks.api.models.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first four properties have no default, so callers must pass them, even as null, while the
 * coordinates and ids default to null; whether nulls and defaults are encoded depends on the Json
 * instance's settings.
 */
@Serializable
data class CreateInspectionFromInspection(
    @SerialName("InspTemplateId") var inspTemplateId: Int?,
    @SerialName("EntityType") var entityType: String?,
    @SerialName("Entity") var entity: WorkOrderEntity?,
    @SerialName("GetGisData") var getGisData: Boolean?,
    @SerialName("X") var x: Double? = null,
    @SerialName("Y") var y: Double? = null,
    @SerialName("InspectionId") var inspectionId: Int? = null,
    @SerialName("WorkOrderId") var workOrderId: String? = null,
    @SerialName("WorkOrderSid") var workOrderSid: Long? = null,
) : PostInspectionBase()
