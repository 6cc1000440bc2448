/*
 * Defines the serializable request body for creating an inspection from a template against a work
 * order entity, with optional X and Y coordinates.
 */
package com.welvavex.cityworks.api.models.inspection

import com.welvavex.cityworks.api.models.workorder.WorkOrderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property maps to a PascalCase JSON key, and X and Y default to null, so callers may leave
 * them out.
 */
@Serializable
data class CreateInspection(
    @SerialName(value = "InspTemplateId") var inspTemplateId : Int?,
    @SerialName(value = "EntityType") var entityType : String?,
    @SerialName(value = "Entity") var entity : WorkOrderEntity?,
    @SerialName(value = "GetGisData") var getGisData : Boolean?,
    @SerialName(value = "X") var x: Double? = null,
    @SerialName(value = "Y") var y : Double? = null
) : PostInspectionBase()
