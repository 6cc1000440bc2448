/*
 * Holds a serializable pair of an ApplyToEntity text and an inspection template ID, both optional.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspTempEntityBase(
    @SerialName("ApplyToEntity")
    val applyToEntity: String? = null,
    @SerialName("InspTemplateId")
    val inspTemplateId: Int? = null
)
