/*
 * Lets the user pick a time range for alarms and hands it back to the calling activity. The start
 * and end DateTime arrive as intent extras and are held in two saveable MutableState values that
 * every composable on the screen shares. The header displays them, the dropdown overwrites both
 * with a preset span ending now, and the two selector rows each edit one value through a date
 * dialog and a time dialog. The dropdown's label is worked out again on every recomposition from
 * the span between the two values, so a manual edit that breaks a preset length shows the custom
 * entry. Dialog picks outside the allowed bounds are turned down with a toast and leave the state
 * as it was, and the top bar's back arrow returns both values under the same extra keys.
 */
package com.welvavex.unity.ui.alarms

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.util.getString2
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.common.Platform
import com.welvavex.common.util.DateTimeUtils
import org.joda.time.DateTime
import org.joda.time.Minutes

/**
 * TelogAlarmTimeRangeActivity - Screen for choosing the time range of Telog alarms, either as a preset span
 * or as custom start and end date/times.
 */
class TelogAlarmTimeRangeActivity : ComponentActivity() {

    /**
     * The keys are span lengths in minutes, for example 4320 = 3 × 1440, three days. mapOf keeps
     * insertion order, so the dropdown lists the presets from shortest to longest with the custom
     * entry last. The labels are read once, when the companion is first initialized.
     */
    companion object {
        /**
         * Preset time spans in minutes mapped to their short labels.
          */
        val timeRangeLabels : Map<Int, String> = mapOf(
            180 to getString2(R.string.time_range_last_3_hours_short),
            1440 to getString2(R.string.time_range_last_24_hours_short),
            4320 to getString2(R.string.time_range_last_3_days_short),
            10080 to getString2(R.string.time_range_last_7_days_short),
            20160 to getString2(R.string.time_range_last_14_days_short),
            // Label for any span that matches none of the presets.
            Int.MAX_VALUE to getString2(R.string.time_range_custom_short)
        )
    }

    /**
     * Everything, including the window setup, runs inside the setContent lambda, so those lines
     * run again whenever this root content composes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Keep the screen on for the duration of this activity
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Matches the status bar to the top bar's background colour.
            window.statusBarColor = TelogColors.blueDark.toArgb()
            // The extras must be present and hold a DateTime, otherwise the cast throws.
            // rememberSaveable keeps edited values across configuration changes instead of reading
            // the extras again.
            val startDateTime = rememberSaveable {
                // Joda DateTime is Serializable, which lets rememberSaveable store it in the saved
                // instance state.
                mutableStateOf(intent.extras?.get("START_DATE_TIME") as DateTime)
            }
            val endDateTime = rememberSaveable {
                mutableStateOf(intent.extras?.get("END_DATE_TIME") as DateTime)
            }
            // Both children get the same two MutableState objects, so a write from the dropdown or
            // a selector recomposes the header and the other row with the new values.
            TelogTheme{
                TelogAlarmTimeRangeScreenContent(startDateTime = startDateTime, endDateTime = endDateTime)
            }
        }
    }

    @Composable
    private fun TelogAlarmTimeRangeScreenContent(startDateTime: MutableState<DateTime>, endDateTime: MutableState<DateTime>) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = getString2(R.string.time_range),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = {
                            // Hand the chosen range back to the caller, then leave the screen
                            val resultIntent = Intent().apply {
                                // These are the same keys that onCreate reads, so the caller can
                                // read the result the same way it supplies the input.
                                putExtra("START_DATE_TIME", startDateTime.value)
                                putExtra("END_DATE_TIME", endDateTime.value)
                            }
                            setResult(Activity.RESULT_OK, resultIntent)
                            onBackPressed()
                        }) {
                            Icon(Icons.Filled.ArrowBack, "")
                        }
                    },
                    backgroundColor = TelogColors.blueDark,
                    contentColor = Color.White
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                ) {
                    TimeRangeHeader(startDateTime = startDateTime, endDateTime = endDateTime)
                    TimeRangeDetails(startDateTime = startDateTime, endDateTime = endDateTime)
                }
            }
        )
    }

    /**
     * Ties the preset dropdown to the two selector rows. The label comes from the current span, a
     * preset choice rewrites both values, and each row gets bounds taken from the other value so
     * that start never passes end.
     */
    @Composable
    private fun TimeRangeDetails(startDateTime: MutableState<DateTime>, endDateTime: MutableState<DateTime>) {
        // We need to calculate the difference in time between the start and end date times.
        val diffMinutes = Minutes.minutesBetween(startDateTime.value, endDateTime.value)
        // Fall back to the custom label when the span matches none of the presets.
        var label = if(timeRangeLabels.containsKey(diffMinutes.minutes))
            // Minutes.minutesBetween counts whole minutes, truncating. Start 09:00 and end 12:00
            // give 180, the three-hour label. Moving the start one minute from a 1440-minute
            // preset gives 1439, which falls to the custom label.
            timeRangeLabels[diffMinutes.minutes]
        else
            timeRangeLabels[Int.MAX_VALUE]

        // This only satisfies the nullable result of the map lookups, because both branches look
        // up keys the map is known to hold.
        if (label == null) {
            label = ""
        }
        // Picking the custom entry changes nothing, so the current values stay and the label still
        // comes from their span.
        TimeRangeDropDown(value = label) { newValue ->
            if (newValue != Int.MAX_VALUE) {
                // End is set first and start is derived from the new end, so the span is exactly
                // the preset length. Choosing 1440 at 15:30 gives 15:30 yesterday to 15:30 today.
                endDateTime.value = DateTime.now()
                startDateTime.value = endDateTime.value.minusMinutes(newValue)
            }
        }
        // The start row is capped at the current end. The end row must lie between the current
        // start and the moment of composition, so it cannot be moved into the future.
        TimeRangeSelector(label = getString2(R.string.time_range_from), dateTime = startDateTime,
            maxDate = endDateTime.value.millis)
        TimeRangeSelector(label = getString2(R.string.time_range_to), dateTime = endDateTime,
            minDate = startDateTime.value.millis, maxDate = DateTime.now().millis)
    }

    @Composable
    private fun TimeRangeHeader(startDateTime: MutableState<DateTime>, endDateTime: MutableState<DateTime>) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White)
                .padding(horizontal = 19.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_calendar_month),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = TelogColors.blueLight
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(11.dp))
            Text(
                text = formatDateRange(startDateTime = startDateTime.value, endDateTime = endDateTime.value),
                color = TelogColors.blueLight,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Divider(modifier = Modifier.padding(0.dp), color = TelogColors.greySoft)
    }

    /**
     * One labelled row with a date button and a time button, both editing the same MutableState.
     * The optional bounds are epoch milliseconds, and null means that side has no limit.
     */
    @Composable
    private fun TimeRangeSelector(label : String, dateTime : MutableState<DateTime>,
                                  minDate : Long? = null, maxDate : Long? = null) {
        val context = LocalContext.current
        Row (
            modifier = Modifier
                .padding(start = 16.dp, end = 8.dp, top = 0.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = label,
                color = TelogColors.greyBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 19.sp
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))
            Button(onClick = { showDatePicker(context, dateTime, minDate, maxDate) }) {
                Text(
                    text = DateTimeUtils.getInstance().formatDate(dateTime.value.toDate()),
                    fontSize = 14.sp,
                    color = TelogColors.blueLight,
                    lineHeight = 19.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(16.dp))
            // showTimePicker takes maxDate before minDate, so the arguments are passed in that
            // order.
            Button(onClick = { showTimePicker(context, dateTime, maxDate, minDate) }) {
                Text(
                    text = DateTimeUtils.getInstance().formatTime(dateTime.value.toDate()),
                    fontSize = 14.sp,
                    color = TelogColors.blueLight,
                    lineHeight = 19.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

    /**
     * Keeps the time of day and replaces only the date, then checks the result against the bounds,
     * testing the upper bound first. An out-of-range pick shows a toast, and the state is not
     * changed.
     */
    private fun showDatePicker(context: Context, dateTime: MutableState<DateTime>, minDate: Long?, maxDate: Long?) {
        val datePicker = DatePickerDialog(
            context, { _, year, month, day ->
                // The picker's month is zero-based, Joda's is one-based
                val newDateTime = DateTime(dateTime.value).withDate(year, month + 1, day)
                when {
                    // The calendar limits below do not cover the time of day. If end is 10:00
                    // today and start is 11:00 yesterday, picking today for start gives 11:00
                    // today. That is after the maximum, so the pick is turned down.
                    maxDate != null && newDateTime.isAfter(maxDate) ->
                        Platform.getInstance<Platform>().showToast(R.string.error_start_time_after_end_time, 0)

                    minDate != null && newDateTime.isBefore(minDate) ->
                        Platform.getInstance<Platform>().showToast(R.string.error_end_time_after_start_time, 0)

                    else -> dateTime.value = newDateTime
                }
            },
            dateTime.value.year,
            dateTime.value.monthOfYear - 1,
            dateTime.value.dayOfMonth
        )
        // These limits grey out days outside the range in the calendar itself, in addition to the
        // check made after a pick.
        if (minDate != null) datePicker.datePicker.minDate = minDate
        if (maxDate != null) datePicker.datePicker.maxDate = maxDate
        datePicker.show()
    }

    /**
     * Opens a time dialog that follows the device's 12/24-hour setting. The dialog has no bounds
     * of its own, so the check on the picked time is the only range guard.
     */
    private fun showTimePicker(context: Context, dateTime: MutableState<DateTime>, maxDate: Long?, minDate: Long?) {
        // The dialog opens at the current hour and minute and changes only the time on the same
        // date, so this check alone decides whether the result lands inside the range.
        TimePickerDialog(
            context, { _, hour, minute ->
                // Seconds and milliseconds are cleared, so 10:15:42 picked as 10:20 becomes
                // 10:20:00.000.
                val newDateTime = DateTime(dateTime.value).withTime(hour, minute, 0, 0)
                // With end at 10:00, picking 10:30 for a start on the same day is after maxDate,
                // so the toast appears and start keeps its old value.
                if (maxDate != null && newDateTime.isAfter(maxDate)) {
                    Platform.getInstance<Platform>().showToast(R.string.error_start_time_after_end_time, 0)
                } else if (minDate != null && newDateTime.isBefore(minDate)) {
                    Platform.getInstance<Platform>().showToast(R.string.error_end_time_after_start_time, 0)
                } else {
                    dateTime.value = newDateTime
                }
            },
            dateTime.value.hourOfDay,
            dateTime.value.minuteOfHour,
            android.text.format.DateFormat.is24HourFormat(applicationContext)
        ).show()
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun TimeRangeDropDown(value : String, onValueChanged: (Int) -> Unit) {
        // Saved as well, so an open menu stays open across configuration changes.
        var isExpanded by rememberSaveable { mutableStateOf(false) }
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        ) {
            Text(
                text = getString2(R.string.telog_alarm_time_period),
                color = TelogColors.greyBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 19.sp
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            ExposedDropdownMenuBox(
                expanded = isExpanded,
                // The argument is ignored: each call flips the current expanded state.
                onExpandedChange = {
                    isExpanded = !isExpanded
                }
            ) {
                // The field is disabled: its text comes solely from value, and changes arrive
                // through the menu items.
                TextField(
                    value = value,
                    onValueChange = {},
                    enabled = false,
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = isExpanded) },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done, keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        disabledTextColor = TelogColors.blueLight,
                        backgroundColor = Color.White,
                        disabledTrailingIconColor = TelogColors.blueLight,
                        disabledLabelColor = TelogColors.blueLight
                    )
                )
                ExposedDropdownMenu(
                    expanded = isExpanded,
                    onDismissRequest = { isExpanded = false }
                ) {
                    // The Int.MAX_VALUE entry is reported like any other key, and the caller must
                    // treat it as "no preset".
                    timeRangeLabels.forEach { (minutes, itemLabel) ->
                        DropdownMenuItem(onClick = {
                            // Reports the option's key, not its label, and then closes the menu.
                            onValueChanged(minutes)
                            isExpanded = false
                        }) {
                            Text(text = itemLabel)
                        }
                    }
                }
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.fillMaxWidth().height(0.dp))
        }
    }

    private fun formatDateRange(startDateTime : DateTime, endDateTime : DateTime) : String {
        // Formats start and end with the same date-and-time formatter and places them into the
        // range template string, in that order.
        return getStringFormatted(R.string.telog_alarm_date_range,
            DateTimeUtils.getInstance().formatDateAndTime(startDateTime.toDate()),
            DateTimeUtils.getInstance().formatDateAndTime(endDateTime.toDate()))
    }
}
