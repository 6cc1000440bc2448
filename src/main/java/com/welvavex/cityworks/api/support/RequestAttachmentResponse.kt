package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.attachment.ServiceRequestAttachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Service request attachments under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class RequestAttachmentResponse(
    @SerialName("Value")
    val value: List<ServiceRequestAttachment>? = null,
) : CityworksResponse()
