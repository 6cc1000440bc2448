/*
 * Decodes a response whose JSON "Value" key holds a WOAttachment list, left null when absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.attachment.WOAttachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkOrderAttachmentResponse(
    @SerialName("Value")
    val value: List<WOAttachment>? = null)
    :CityworksResponse()
