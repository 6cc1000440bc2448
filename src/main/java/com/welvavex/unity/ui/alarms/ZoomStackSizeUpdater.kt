package com.welvavex.unity.ui.alarms

/**
 * Sets the zoom menu item's visibility flag to whether the zoom stack is non-empty.
 */
internal fun updateZoomMenuItemVisible(activity: TelogAlarmDetailsActivity) {
    // Zero or negative stack size hides the item; positive shows it.
    activity.zoomMenuItemVisible.value = activity.zoomStackSize > 0
}
