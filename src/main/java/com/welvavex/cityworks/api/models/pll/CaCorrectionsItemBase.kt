/*
 * Holds one correction record exchanged as JSON through kotlinx.serialization, with each property
 * bound to a PascalCase key. Every field is nullable and defaults to null, so a key missing from
 * the input decodes to null instead of failing. Dates and flags stay as raw strings and are not
 * parsed or checked here.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaCorrectionsItemBase(

    @SerialName("CaCorrectionsId")
    var caCorrectionsId: Long? = null,

    @SerialName("CaObjectId")
    var caObjectId: Long? = null,

    @SerialName("CaTaskId")
    var caTaskId: Long? = null,

    @SerialName("CommentText")
    var commentText: String? = null,

    @SerialName("CompletedBy")
    var completedBy: Long? = null,

    @SerialName("CorrCode")
    var corrCode: String? = null,

    @SerialName("CorrDesc")
    var corrDesc: String? = null,

    @SerialName("CorrId")
    var corrId: Long? = null,

    @SerialName("CorrStatusCode")
    var corrStatusCode: String? = null,

    @SerialName("CorrStatusDesc")
    var corrStatusDesc: String? = null,

    @SerialName("CorrStatusGrpId")
    var corrStatusGrpId: Long? = null,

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
    var modifiedBy: Long? = null,

    @SerialName("RecheckCaCorrId")
    var recheckCaCorrId: Long? = null,

    @SerialName("RecheckFlag")
    var recheckFlag: String? = null,

    @SerialName("RecheckHistoryFlag")
    var recheckHistoryFlag: String? = null
)
