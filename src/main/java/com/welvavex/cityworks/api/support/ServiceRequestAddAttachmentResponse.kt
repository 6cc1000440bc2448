/*
 * Holds a decoded CityworksResponse whose "Value" field carries one ServiceRequestAttachment.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.attachment.ServiceRequestAttachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ServiceRequestAddAttachmentResponse(
    @SerialName("Value")
    public val value: ServiceRequestAttachment? = null,
) : CityworksResponse() {
    override fun toString(): String =
        "ServiceRequestAddAttachmentResponse(value=$value)"

}
