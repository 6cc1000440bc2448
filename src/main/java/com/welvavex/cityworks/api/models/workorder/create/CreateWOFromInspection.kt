/*
 * Holds the fields for creating a work order from an inspection, serialized under the capitalized
 * JSON keys given by SerialName.
 */
package com.welvavex.cityworks.api.models.workorder.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The template id is serialized as a string, while the inspection id is an integer.
 */
@Serializable
data class CreateWOFromInspection(
    @SerialName("EntityType")
    var entityType: String,
    @SerialName("InspectionId")
    var inspectionId: Int,
    @SerialName("WOTemplateId")
    var woTemplateId:String
) : PostWorkOrderBase()
