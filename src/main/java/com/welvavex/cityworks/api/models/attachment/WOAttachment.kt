/*
 * Maps a work-order attachment record to and from JSON through kotlinx.serialization, pairing each
 * PascalCase JSON key with a Kotlin property.
 */
package com.welvavex.cityworks.api.models.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object that lacks any of these keys
 * still decodes, leaving that property null; renaming a SerialName changes which key is read.
 */
@Serializable
data class WOAttachment(
    @SerialName("Id")
    val id: Int? = null,
    @SerialName("TaskName")
    val taskName: String? = null,
    @SerialName("WorkOrderId")
    val workOrderId: String? = null,
    @SerialName("WorkOrderSid")
    val workOrderSid: Long? = null,
    @SerialName("WOTaskId")
    val woTaskId: Int? = null,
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
