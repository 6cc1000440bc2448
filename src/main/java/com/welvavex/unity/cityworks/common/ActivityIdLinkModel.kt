package com.welvavex.unity.cityworks.common

/**
 * Data class to hold model for activityIds and activityLinks
 */
data class ActivityIdLinkModel (
    val unavailableActivityIds: ActivityIds,
    val activityLinks: ActivityLinks
)
