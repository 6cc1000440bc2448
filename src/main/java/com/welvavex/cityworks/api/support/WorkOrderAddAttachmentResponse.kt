/*
 * Deserializes a response whose JSON "Value" key holds one WOAttachment; value defaults to null
 * when absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.attachment.WOAttachment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkOrderAddAttachmentResponse(
    @SerialName("Value")
    val value: WOAttachment? = null
) : CityworksResponse()
