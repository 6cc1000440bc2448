/*
 * Carries comments to add to an activity, serialized under the capitalized JSON keys.
 */
package com.welvavex.cityworks.api.models.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only IsPublic defaults to null; callers must pass every other field, even when it is null.
 */
@Serializable
data class AddComments(
    @SerialName("ActivityId") var activityId: String?,
    @SerialName("ActivitySid") var activitySid: Int?,
    @SerialName("ActivityType") var activityType: CommentActivityType?,
    @SerialName("Comments") var comments: String?,
    @SerialName("IsPublic") var isPublic: Boolean? = null
)
