/*
 * Holds one work order entity for kotlinx.serialization JSON; each property declared here defaults
 * to null, so keys missing from the JSON decode without error.
 */
package com.welvavex.cityworks.api.models.workorder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Attributes and Tag stay raw JsonElement values, and RelatedFeature nests this same type, so
 * decoding recurses into it.
 */
@Serializable
data class WorkOrderEntity(

    @SerialName("AttributeOIDFieldName")
    var attributeOIDFieldName: String? = null,

    @SerialName("Attributes")
    var attributes: Map<String, JsonElement>? = null,

    @SerialName("AttributeUIDFieldName")
    var attributeUIDFieldName: String? = null,

    @SerialName("RelatedFeature")
    var relatedFeature: WorkOrderEntity? = null,

    @SerialName("Tag")
    var tag: JsonElement? = null

) : WorkOrderEntityBase()
