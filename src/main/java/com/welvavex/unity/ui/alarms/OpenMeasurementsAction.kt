package com.welvavex.unity.ui.alarms

import android.content.Intent
import androidx.compose.runtime.MutableState

internal class OpenMeasurementsAction(
    private val showOverflow: MutableState<Boolean>,
    private val activity: TelogAlarmDetailsActivity
) : () -> Unit {
    override fun invoke() {
        // Toggle the overflow menu
        showOverflow.value = !showOverflow.value
        // Start the measurements activity, passing in the site and its measurements
        val intent = Intent(activity.applicationContext,
            TelogMeasurementsActivity::class.java).apply {
                putExtra("ARG_SITE_ID", activity.getSiteId())
                // If getMeasurements returns null, the extra is stored as a null array rather than
                // left out.
                putExtra("MEASUREMENT_IDS", TelogAlarmDetailsActivity.getMeasurements(activity)?.toTypedArray())
            }
        // Started through the result launcher so the result comes back to the details activity.
        TelogAlarmDetailsActivity.getMeasurementsActivityResultLauncher(
            activity).launch(intent)
    }
}
