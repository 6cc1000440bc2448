/*
 * Defines six named tags for API calls; the enum holds no fields or methods.
 */
package com.welvavex.unity.ui.rtu.site

enum class APICallTag {
    GET_MEASUREMENTS,
    GET_AUTO_MATCH_CHANNEL_ASSIGNMENTS,
    GET_OLD_RTU_ASSIGNMENTS,
    COPY_OLD_RTU_CONFIG,
    POST_AUTO_CHANNEL_ASSIGNMENTS,
    POST_SELECTED_CHANNEL_ASSIGNMENTS
}
