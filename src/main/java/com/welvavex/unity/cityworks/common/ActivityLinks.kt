package com.welvavex.unity.cityworks.common

import com.welvavex.cityworks.api.models.ActivityLink

/**
 * Data class to hold lists of activity links
 */
data class ActivityLinks(
    val inspectionActivityLinks: MutableList<ActivityLink>,
    val workorderActivityLinks: MutableList<ActivityLink>,
    val serviceRequestActivityLinks: MutableList<ActivityLink>,
)
