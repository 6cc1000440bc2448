/*
 * Maps one violation record between JSON and Kotlin, using each SerialName as the wire key for its
 * nullable property. Dates stay as raw strings and are never parsed here.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the input decodes as null rather than
 * failing. Unless the Json instance sets encodeDefaults, null fields are left out when encoding.
 * The issuer's key is spelled "Issuedby" exactly, and only that spelling matches.
 */
@Serializable
open class CaViolationsItemBase (
    @SerialName("CaFeeId")
    public var caFeeId: Long? = null,

    @SerialName("CaObjectId")
    public var caObjectId: Long? = null,

    @SerialName("CaTaskId")
    public var caTaskId: Long? = null,

    @SerialName("CaViolationId")
    public var caViolationId: Long? = null,

    @SerialName("CompletedBy")
    public var completedBy: Long? = null,

    @SerialName("CreatedBy")
    public var createdBy: Long? = null,

    @SerialName("DateCompleted")
    public var dateCompleted: String? = null,

    @SerialName("DateCreated")
    public var dateCreated: String? = null,

    @SerialName("DateIssued")
    public var dateIssued: String? = null,

    @SerialName("DateModified")
    public var dateModified: String? = null,

    @SerialName("Issuedby")
    public var issuedBy: Long? = null,

    @SerialName("ModifiedBy")
    public var modifiedBy: Long? = null,

    @SerialName("RemedialText")
    public var remedialText: String? = null,

    @SerialName("ViolationId")
    public var violationId: Long? = null,

    @SerialName("ViolationText")
    public var violationText: String? = null
)
