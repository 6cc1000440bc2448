/*
 * Serializable request body for creating an inspection, whose properties map to capitalized JSON
 * keys.
 */
package com.welvavex.cityworks.api.models.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * InspTemplateId, EntityType, Entity and GetGisData have no defaults, so decoding fails when any
 * of them is absent, even though each accepts null.
 */
@Serializable
data class CreateInspectionFromServiceRequest(
    @SerialName("InspTemplateId") var inspTemplateId: Int?,
    @SerialName("EntityType") var entityType: String?,
    @SerialName("Entity") var entity: WorkOrderEntity?,
    @SerialName("X") var x: Double? = null,
    @SerialName("Y") var y: Double? = null,
    @SerialName("GetGisData") var getGisData: Boolean?,
    @SerialName("RequestId") var requestId: Int? = null
) : PostInspectionBase()
