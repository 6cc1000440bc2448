/*
 * Maps the capitalized keys of a JSON entity record onto nullable Kotlin properties using
 * kotlinx.serialization.
 */
package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Absent keys fall back to null. Tag is kept as a raw JsonElement, so any JSON shape decodes.
 */
@Serializable
data class PWEntity(
    @SerialName("Code") val code: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("EntityTableType") val entityTableType: CWEntityType? = null,
    @SerialName("Module") val module: String? = null,
    @SerialName("Tag") val tag: JsonElement? = null
)
