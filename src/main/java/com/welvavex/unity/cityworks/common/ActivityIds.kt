package com.welvavex.unity.cityworks.common

/**
 * Data class to hold lists of activity IDs
 */
data class ActivityIds(
    val inspectionActivityIds: List<String>,
    val workorderActivityIds: List<String>,
    val serviceRequestActivityIds: List<String>
)
