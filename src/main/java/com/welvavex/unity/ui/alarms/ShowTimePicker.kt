package com.welvavex.unity.ui.alarms

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import com.welvavex.common.Platform
import com.welvavex.unity.R
import kotlin.jvm.internal.Lambda
import org.joda.time.DateTime

/**
 * maxDate comes before minDate here, the reverse of ShowDatePicker. Both are epoch millis, and
 * null leaves that side unbounded.
 */
internal class ShowTimePicker(
    private val context: Context,
    private val dateTime: MutableState<DateTime>,
    private val activity: TelogAlarmTimeRangeActivity,
    private val maxDate: Long?,
    private val minDate: Long?
) : Lambda<Unit>(0), () -> Unit {

    companion object {
        private fun onTimeSet(
            dateTime: MutableState<DateTime>,
            maxDate: Long?,
            minDate: Long?,
            datePicker: TimePicker?,
            hour: Int,
            minute: Int
        ) {
            // Seconds and milliseconds are cleared, so 10:15:42 picked as 10:20 becomes
            // 10:20:00.000. The time dialog has no bounds of its own, so this check is the only
            // range guard.
            val newDateTime = DateTime(dateTime.value).withTime(hour, minute, 0, 0)
            if (maxDate != null && newDateTime.isAfter(maxDate)) {
                Platform.get()
                    .showToast(R.string.error_start_time_after_end_time, 0)
            } else if (minDate != null && newDateTime.isBefore(minDate)) {
                Platform.get()
                    .showToast(R.string.error_end_time_after_start_time, 0)
            } else {
                dateTime.value = newDateTime
            }
        }
    }

    /**
     * The dialog follows the device's 12/24-hour setting.
     */
    override fun invoke() {
        TimePickerDialog(
            context, { timePicker, hour, minute ->
                onTimeSet(
                    dateTime,
                    maxDate,
                    minDate,
                    timePicker,
                    hour,
                    minute
                )
            },
            dateTime.value.hourOfDay,
            dateTime.value.minuteOfHour,
            DateFormat.is24HourFormat(activity.applicationContext)
        ).show()
    }
}
