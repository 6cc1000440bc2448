package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.attachment.InspAttachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response after adding an attachment
 * @param value The Attachment that was added
 */
@Serializable
data class InspAddAttachmentResponse(
    @SerialName(value = "Value") val value: InspAttachment? = null,
) : CityworksResponse()
