/*
 * Holds one comment on an activity as a serializable data class; the SerialName annotations map
 * PascalCase JSON keys to camelCase properties, and dates stay as raw strings.
 */
package com.welvavex.cityworks.api.models.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object missing any key still decodes, and
 * CommentActivityType must itself be serializable.
 */
@Serializable
data class CommentRecord(
    @SerialName("ActivityId") var activityId: String?=null,
    @SerialName("ActivitySid") var activitySid: Int?=null,
    @SerialName("CommentActivityType") var commentActivityType: CommentActivityType?=null,
    @SerialName("AuthorName") var authorName: String?=null,
    @SerialName("AuthorSid") var authorSid: Int?=null,
    @SerialName("CommentId") var commentId: Int?=null,
    @SerialName("Comments") var comments: String?=null,
    @SerialName("DateCreated") var dateCreated: String?=null,
    @SerialName("IsPublic") var isPublic: Boolean?=null,
    @SerialName("LastModified") var lastModified: String?=null,
    @SerialName("LastModifiedByName") var lastModifiedByName: String?=null,
    @SerialName("LastModifiedBySid") var lastModifiedBySid: Int?=null
)
