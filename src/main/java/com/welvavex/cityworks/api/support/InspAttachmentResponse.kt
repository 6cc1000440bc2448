package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.attachment.InspAttachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * List of Attachments returned from Cityworks
 * @param value list of attachments for an Inspection
 */
@Serializable
data class InspAttachmentResponse(
    @SerialName(value = "Value") val value: List<InspAttachment>? = null,
): CityworksResponse()
