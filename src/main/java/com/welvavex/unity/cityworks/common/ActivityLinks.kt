package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.models.ActivityLink

/**
 * Data class to hold lists of activity links
 */
data class ActivityLinks(
    val inspectionActivityLinks: List<ActivityLink>,
    val workorderActivityLinks: List<ActivityLink>,
    val serviceRequestActivityLinks: List<ActivityLink>,
)
