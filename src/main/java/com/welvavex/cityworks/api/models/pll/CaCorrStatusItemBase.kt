/*
 * Holds one correction status record as a kotlinx.serialization data class, mapping each
 * PascalCase JSON key to a camelCase property.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object missing any key still decodes.
 * Dates stay as raw strings with no parsing, and the ids and user fields are plain Long values.
 */
@Serializable
data class CaCorrStatusItemBase(

    @SerialName("CaCorrectionsId")
    var caCorrectionsId: Long? = null,

    @SerialName("CaCorrStatusId")
    var caCorrStatusId: Long? = null,

    @SerialName("CompletedBy")
    var completedBy: Long? = null,

    @SerialName("CorrDefaultStatus")
    var corrDefaultStatus: Boolean? = null,

    @SerialName("CorrStatusCode")
    var corrStatusCode: String? = null,

    @SerialName("CorrStatusDesc")
    var corrStatusDesc: String? = null,

    @SerialName("CorrStatusId")
    var corrStatusId: Long? = null,

    @SerialName("CreatedBy")
    var createdBy: Long? = null,

    @SerialName("DateCompleted")
    var dateCompleted: String? = null,

    @SerialName("DateCreated")
    var dateCreated: String? = null,

    @SerialName("DateModified")
    var dateModified: String? = null,

    @SerialName("ModifiedBy")
    var modifiedBy: Long? = null
)
