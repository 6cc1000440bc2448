/*
 * Maps the wire codes "0" and "1" to the two attachment kinds for kotlinx.serialization.
 */
package com.welvavex.cityworks.api.models.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AttachmentFileType {
    @SerialName("0")
    Attachment,

    @SerialName("1")
    Signature
}
