/*
 * Carries one inspection attachment as JSON, with each property bound to a capitalized wire key
 * and its kind decoded through AttachmentFileType.
 */
package com.welvavex.cityworks.api.models.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes; the attach time
 * stays an unparsed string.
 */
@Serializable
data class InspAttachment(
    @SerialName("Id")
    val id: Int? = null,
    @SerialName("InspectionId")
    val inspectionId: Int? = null,
    @SerialName("AttachedBy")
    val attachedBy: String? = null,
    @SerialName("Description")
    val description: String? = null,
    @SerialName("Title")
    val title: String? = null,
    @SerialName("AttachedBySid")
    val attachedBySid: Int? = null,
    @SerialName("Attachment")
    val attachment: String? = null,
    @SerialName("AttachmentType")
    val attachmentType: AttachmentFileType? = null,
    @SerialName("Comments")
    val comments: String? = null,
    @SerialName("DateTimeAttached")
    val dateTimeAttached: String? = null
)
