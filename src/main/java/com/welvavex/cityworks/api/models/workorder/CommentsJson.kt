/*
 * Serializable comment record whose fields default to null, so decoding accepts JSON with either
 * snake_case key absent.
 */
package com.welvavex.cityworks.api.models.workorder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentsJson(
    @SerialName("comments_comment")
    var comment: String? = null,
    @SerialName("comment_status")
    var commentStatus: String? = null
)
