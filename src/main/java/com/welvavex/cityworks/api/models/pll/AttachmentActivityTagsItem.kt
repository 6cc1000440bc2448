/*
 * Holds one attachment-tag record as a plain data class that kotlinx.serialization reads from and
 * writes to JSON, mapping each PascalCase key to a property.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object missing any of these keys still decodes; the
 * two dates stay as raw strings and are never parsed here.
 */
@Serializable
data class AttachmentActivityTagsItem(

    @SerialName("ActivityType")
    var activityType: String? = null,

    @SerialName("AttachmentId")
    var attachmentId: Long? = null,

    @SerialName("AttachmentTagId")
    var attachmentTagId: Long? = null,

    @SerialName("CreatedBy")
    var createdBy: Long? = null,

    @SerialName("DateCreated")
    var dateCreated: String? = null,

    @SerialName("DateModified")
    var dateModified: String? = null,

    @SerialName("ModifiedBy")
    var modifiedBy: Long? = null,

    @SerialName("TagId")
    var tagId: Long? = null,

    @SerialName("TagText")
    var tagText: String? = null
    )
