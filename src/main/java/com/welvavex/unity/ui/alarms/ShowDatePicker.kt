package com.welvavex.unity.ui.alarms

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import androidx.compose.runtime.MutableState
import com.welvavex.common.Platform
import com.welvavex.unity.R
import kotlin.jvm.internal.Lambda
import org.joda.time.DateTime

/**
 * Opens a date dialog seeded from dateTime. minDate and maxDate are epoch millis, and null leaves
 * that side unbounded.
 */
internal class ShowDatePicker(
    private val context: Context,
    private val dateTime: MutableState<DateTime>,
    private val minDate: Long?,
    private val maxDate: Long?
) : Lambda<Unit>(0), () -> Unit {

    companion object {
        private fun onDateSet(
            dateTime: MutableState<DateTime>,
            maxDate: Long?,
            minDate: Long?,
            datePicker: DatePicker?,
            year: Int,
            month: Int,
            day: Int
        ) {
            // The picker's month is zero-based, Joda's is one-based
            val newDateTime = DateTime(dateTime.value).withDate(year, month + 1, day)
            // The dialog bounds limit only whole days. On a boundary day, the time of day kept
            // from dateTime can still fall outside them, so check again.
            when {
                maxDate != null && newDateTime.isAfter(maxDate) ->
                    Platform.get().showToast(R.string.error_start_time_after_end_time, 0)

                minDate != null && newDateTime.isBefore(minDate) ->
                    Platform.get().showToast(R.string.error_end_time_after_start_time, 0)

                else -> dateTime.value = newDateTime
            }
        }
    }

    override fun invoke() {
        // Joda months run 1-12 and the dialog's run 0-11, so March (3) opens as 2.
        val datePicker = DatePickerDialog(
            context, { datePicker, year, month, day ->
                onDateSet(
                    dateTime, maxDate, minDate, datePicker, year, month, day
                )
            },
            dateTime.value.year,
            dateTime.value.monthOfYear - 1,
            dateTime.value.dayOfMonth
        )
        if (minDate != null) datePicker.datePicker.minDate = minDate
        if (maxDate != null) datePicker.datePicker.maxDate = maxDate
        datePicker.show()
    }
}
