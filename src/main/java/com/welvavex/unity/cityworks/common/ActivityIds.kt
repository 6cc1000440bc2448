package com.welvavex.unity.cityworks.common

/**
 * Data class to hold lists of activity IDs
 */
data class ActivityIds(
    val inspectionActivityIds: MutableList<String>,
    val workorderActivityIds: MutableList<String>,
    val serviceRequestActivityIds: MutableList<String>
)
