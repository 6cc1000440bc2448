/*
 * Holds one service request attachment record exchanged as JSON, with kotlinx.serialization
 * mapping each PascalCase key to a Kotlin property.
 */
package com.welvavex.cityworks.api.models.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys absent from the JSON decode as null, and the timestamp
 * stays unparsed text.
 */
@Serializable
data class ServiceRequestAttachment(
    @SerialName("Id") val id: Int? = null,
    @SerialName("RequestId") val requestId: Int? = null,
    @SerialName("AttachedBy") val attachedBy: String? = null,
    @SerialName("AttachedBySid") val attachedBySid: Int? = null,
    @SerialName("Attachment") val attachment: String? = null,
    @SerialName("Comments") val comments: String? = null,
    @SerialName("DateTimeAttached") val dateTimeAttached: String? = null,
)
