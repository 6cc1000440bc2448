/*
 * Holds one comment record tied to a task, mapping each JSON key to a mutable, nullable property
 * for kotlinx.serialization.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that omits any key still decodes. Keys are
 * matched exactly as spelled, so the comment text arrives only under "Commenttext".
 */
@Serializable
data class CaTaskCommentsItemBase(
    @SerialName("CaObjectId")
    var caObjectId: Long? = null,
    @SerialName("CaTaskCommentId")
    var caTaskCommentId: Long? = null,
    @SerialName("CaTaskId")
    var caTaskId: Long? = null,
    @SerialName("CommentId")
    var commentId: Long? = null,
    @SerialName("Commenttext")
    var commentText: String? = null,
    @SerialName("CreatedBy")
    var createdBy: Long? = null,
    @SerialName("CreatedByLoginId")
    var createdByLoginId: String? = null,
    @SerialName("DateCreated")
    var dateCreated: String? = null,
    @SerialName("DateModified")
    var dateModified: String? = null,
    @SerialName("ModifiedBy")
    var modifiedBy: Long? = null,
    @SerialName("ModifiedByLoginId")
    var modifiedByLoginId: String? = null
)
