/*
 * Decodes an object from the JSON keys "EntityType", "Id", "Name" and "Service"; each defaults to
 * null, so any of them may be omitted.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GISLayer(
    @SerialName("EntityType")
    val entityType: String? = null,
    @SerialName("Id")
    val id: Int? = null,
    @SerialName("Name")
    val name: String? = null,
    @SerialName("Service")
    val service: String? = null
)
