package com.welvavex.unity.ui.alarms

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import org.joda.time.DateTime

/**
 * Back-button action: it hands the chosen start and end back to the caller, then leaves the
 * screen.
 */
internal class ApplyTimeRangeAction(
    private val activity: TelogAlarmTimeRangeActivity,
    private val startDateTime: MutableState<DateTime>,
    private val endDateTime: MutableState<DateTime>
) : () -> Unit {
    override fun invoke() {
        val resultIntent = Intent().apply {
            putExtra(
                "START_DATE_TIME", startDateTime.value
            )
            putExtra(
                "END_DATE_TIME", endDateTime.value
            )
        }
        // The result is set before leaving, so the caller gets RESULT_OK with both DateTime
        // extras.
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.onBackPressed()
    }
}
