package com.welvavex.unity.ui.alarms

internal class BackPressedAction(
    private val activity: TelogAlarmDetailsActivity
) : () -> Unit {
    /**
     * Goes through the activity's back handling rather than finishing it directly.
     */
    override fun invoke() {
        activity.onBackPressed()
    }
}
