/*
 * A fixed lookup from numeric role ids to role-name strings.
 */
package com.welvavex.unity.util

object RoleNames {
    /**
     * Covers every id from 2 to 16. Any other id, such as 1, gives null from get.
     */
    private val roleNames = hashMapOf(
        4L to "ROLE_ADMIN",
        3L to "ROLE_SUPERVISOR",
        5L to "ROLE_POWER",
        6L to "ROLE_SUPPORT",
        7L to "ROLE_BI_EDITOR",
        8L to "ROLE_WM_VIEW_ONLY",
        9L to "ROLE_WM_FIELD_USER",
        10L to "ROLE_WM_OFFICE_USER",
        11L to "ROLE_RM_VIEW_ONLY",
        12L to "ROLE_RM_MANAGE_REPORT",
        13L to "ROLE_RM_ANNOTATE",
        14L to "ROLE_RM_DATA_EDIT",
        15L to "ROLE_RM_MANAGE_RTU",
        2L to "ROLE_TECHNICIAN",
        16L to "ROLE_PUBLISHER",
    )

    /**
     * Returns the same mutable map on every call, so a change by one caller is seen by all later
     * callers.
     */
    fun getRoleNames(): HashMap<Long, String> {
        return roleNames
    }
}
