/*
 * Holds one entity's work-order fields as a kotlinx-serializable object, mapping each nullable
 * property to a capitalized JSON key (underscored ones like Facility_Id included) and defaulting
 * every property to null.
 */
package com.welvavex.cityworks.api.models.workorder.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every default is null, a property left unset is dropped from the JSON unless the Json
 * instance turns on encodeDefaults.
 */
@Serializable
class UpdateWorkOrderEntity (
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityUid")
    var entityUid: String? = null,
    @SerialName("WorkComplete")
    var workComplete: Boolean? = null,
    @SerialName("WorkOrderId")
    var workOrderId: String? = null,
    @SerialName("WorkOrderSid")
    var workOrderSid: Long? = null,
    @SerialName("Facility_Id")
    var facility_Id: String? = null,
    @SerialName("Level_Id")

    var level_Id: String? = null
)
