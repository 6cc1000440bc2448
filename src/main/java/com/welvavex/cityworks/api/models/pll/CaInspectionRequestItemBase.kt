/*
 * Holds one inspection request item as a mutable kotlinx.serialization data class, so JSON objects
 * with these PascalCase keys decode into it and encode back from it.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON decodes as null.
 * The "Requestor" keys map onto properties spelled "requester", and the dates stay raw strings
 * that are never parsed.
 */
@Serializable
data class CaInspectionRequestItemBase(
    @SerialName("CaObjectId")
    var caObjectId: Long? = null,
    @SerialName("ConfirmationId")
    var confirmationId: Long? = null,
    @SerialName("CreatedBy")
    var createdBy: Long? = null,
    @SerialName("DateCreated")
    var dateCreated: String? = null,
    @SerialName("DateModified")
    var dateModified: String? = null,
    @SerialName("LocationSpecific")
    var locationSpecific: String? = null,
    @SerialName("ModifiedBy")
    var modifiedBy: Long? = null,
    @SerialName("RequestId")
    var requestId: Long? = null,
    @SerialName("RequestorComment")
    var requesterComment: String? = null,
    @SerialName("RequestorName")
    var requesterName: String? = null,
    @SerialName("RequestorPhone")
    var requesterPhone: String? = null,
    @SerialName("RequestorPhoneExt")
    var requesterPhoneExt: String? = null,
    @SerialName("RequestSource")
    var requestSource: String? = null
)
