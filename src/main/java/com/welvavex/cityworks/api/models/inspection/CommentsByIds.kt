/*
 * Serializable model that groups activity ids with their comment activity type and an optional
 * public flag, using capitalized JSON keys.
 */
package com.welvavex.cityworks.api.models.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only isPublic has a default, so callers must pass the other two fields, though they may be null.
 */
@Serializable
data class CommentsByIds(
    @SerialName("ActivityIds")
    var activityIds: List<String>?,

    @SerialName("ActivityType")
    var activityType: CommentActivityType?,

    @SerialName("IsPublic")
    var isPublic: Boolean? = null,
)
