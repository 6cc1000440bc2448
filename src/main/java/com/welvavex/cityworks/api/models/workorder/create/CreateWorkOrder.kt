package com.welvavex.cityworks.api.models.workorder.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A new work order from a template for an entity type, placed at a position; the other fields come
 * from PostWorkOrderBase.
 */
@Serializable
data class CreateWorkOrder(
    @SerialName("EntityType")
    var entityType: String,
    @SerialName("WOTemplateId")
    var woTemplateId: String,
    @SerialName("Latitude")
    var latitude: Double? = null,
    @SerialName("Longitude")
    var longitude: Double? = null
) : PostWorkOrderBase()
