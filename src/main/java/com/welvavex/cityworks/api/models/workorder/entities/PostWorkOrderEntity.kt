/*
 * Serializable data holder for JSON, where each field is nullable and defaults to null, so callers
 * can set any subset of the fields.
 */
package com.welvavex.cityworks.api.models.workorder.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys come from the SerialName values, not the property names, so renaming a property
 * leaves the wire format unchanged.
 */
@Serializable
data class PostWorkOrderEntity(
    @SerialName("WorkOrderId")
    var workOrderId: String? = null,
    @SerialName("WorkOrderSid")
    var workOrderSid: Long? = null,
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityUids")
    var entityUids: List<String>? = null,
    @SerialName("UpdateXY")
    var updateXY: Boolean? = null,
    @SerialName("Facility_Id")
    var facility_Id: String? = null,
    @SerialName("Level_Id")
    var level_Id: String? = null,
)
