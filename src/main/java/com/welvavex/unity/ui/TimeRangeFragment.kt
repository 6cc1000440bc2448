/*
 * Lets the user pick a start and end date-time, either by hand through date and time pickers or
 * through preset buttons. A preset sets the range to a fixed number of hours ending when the
 * fragment was created. The start and end setters refresh the labels and preset checks, so every
 * change from a picker, a preset or onCreate flows through them. refreshPresetChecks derives the
 * checked preset from the dates, or from presetOffsetHours when updatePresetFromDate is false;
 * callers flip that flag around their changes. The host reads the result from the public
 * startDateTime, endDateTime and presetOffsetHours.
 */
package com.welvavex.unity.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.R
import org.joda.time.DateTime

class TimeRangeFragment : Fragment() {
    companion object {
        private val TAG = TimeRangeFragment::class.java.simpleName

        private const val ARG_START_DATE_TIME = "ARG_START_DATE_TIME"
        private const val ARG_END_DATE_TIME = "ARG_END_DATE_TIME"
        private const val ARG_LAUNCH_DATE_TIME = "ARG_LAUNCH_DATE_TIME"
        private const val ARG_PRESET_OFFSET_HOURS = "ARG_PRESET_OFFSET_HOURS"

        /**
         * Default offset used before onCreate reads the arguments; it equals the 24-hour preset.
         */
        private const val PRESET_INITIAL_TIME_OFFSET_HOURS = 24
        private const val PRESET_LAST_3_HOURS_OFFSET_HOURS = 3
        private const val PRESET_LAST_24_HOURS_OFFSET_HOURS = 24
        private const val PRESET_LAST_3_DAYS_OFFSET_HOURS = 72
        private const val PRESET_LAST_7_DAYS_OFFSET_HOURS = 168
        private const val PRESET_LAST_14_DAYS_OFFSET_HOURS = 336

        // The custom preset carries no offset; the range is picked by hand
        private const val PRESET_CUSTOM_OFFSET_HOURS = 0

        /**
         * Stores the given range and offset plus the current time as the launch time. Every preset
         * range ends at that launch time, not at the moment a preset is pressed. An offset of 0
         * selects custom and keeps the given dates, which must then be non-null for onCreateView.
         */
        fun newInstance(
            startDateTime: DateTime?,
            endDateTime: DateTime?,
            presetOffsetHours: Int
        ): TimeRangeFragment {
            val fragment = TimeRangeFragment()

            fragment.arguments = Bundle().apply {
                putSerializable(ARG_START_DATE_TIME, startDateTime)
                putSerializable(ARG_END_DATE_TIME, endDateTime)
                putSerializable(ARG_LAUNCH_DATE_TIME, DateTime.now())
                putSerializable(ARG_PRESET_OFFSET_HOURS, presetOffsetHours)
            }
            // A retained instance keeps the chosen range and launch time across configuration
            // changes.
            fragment.retainInstance = true
            return fragment
        }
    }

    private var fromDateView: TextView? = null
    private var fromTimeView: TextView? = null
    private var toDateView: TextView? = null
    private var toTimeView: TextView? = null
    private var dateRangeTextView: TextView? = null

    /**
     * A non-null value updates the range text, the from labels and the preset checks. Before the
     * views exist, the null-safe calls skip the labels and presetViews is still empty. Setting
     * null changes only the field.
     */
    var startDateTime: DateTime? = null
        private set(value) {
            field = value
            value?.let {
                dateRangeTextView?.text = formatDateRange()
                fromDateView?.text = DateTimeUtils.getInstance().formatDate(it.toDate())
                fromTimeView?.text = DateTimeUtils.getInstance().formatTime(it.toDate())
                refreshPresetChecks()
            }
        }
    var endDateTime: DateTime? = null
        private set(value) {
            field = value
            value?.let {
                dateRangeTextView?.text = formatDateRange()
                toDateView?.text = DateTimeUtils.getInstance().formatDate(it.toDate())
                toTimeView?.text = DateTimeUtils.getInstance().formatTime(it.toDate())
                refreshPresetChecks()
            }
        }
    /**
     * Time taken in newInstance; it is the common end point of every preset range.
     */
    var launchDateTime: DateTime? = null
        private set
    var presetOffsetHours = PRESET_INITIAL_TIME_OFFSET_HOURS
    /**
     * When true, refreshPresetChecks matches presets against the dates; when false, it checks the
     * button whose offset equals presetOffsetHours. It is set false only around programmatic
     * changes and restored to true after them.
     */
    private var updatePresetFromDate = true
    private val presetCheckedListener = PresetCheckedListener()
    /**
     * Filled by bindPresetButtons with custom last; refreshPresetChecks relies on custom coming
     * after every timed preset.
     */
    private val presetViews = mutableListOf<CompoundButton>()

    private fun openStartDatePicker(view: View) {
        val datePickerDialogFragment =
            DatePickerDialogFragment.newInstance(null as DateTime?, endDateTime, startDateTime)
        datePickerDialogFragment.setDateSelectedListener { dateText, year, monthOfYear, dayOfMonth ->
            onStartDateSet(
                dateText,
                year,
                monthOfYear,
                dayOfMonth
            )
        }
        datePickerDialogFragment.show(
            requireActivity().supportFragmentManager,
            DatePickerDialogFragment.TAG
        )
    }

    private fun onStartDateSet(dateText: String, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // withDate keeps the current time of day. Only a strictly later start is rejected, so
        // equal start and end pass. A rejected pick leaves the range and labels unchanged.
        val newStartTime = DateTime(startDateTime).withDate(year, monthOfYear, dayOfMonth)
        if (newStartTime.isAfter(endDateTime)) {
            Toast.makeText(activity, R.string.error_start_time_after_end_time, Toast.LENGTH_SHORT)
                .show()
            return
        }
        startDateTime = newStartTime
        // Replaces the label the setter just formatted with the text the picker supplied.
        fromDateView?.text = dateText
    }

    private fun openStartTimePicker(view: View) {
        val timePickerFragment = TimePickerFragment()
        timePickerFragment.setCallback { dateText, hourOfDay, minute ->
            onStartTimeSet(
                dateText,
                hourOfDay,
                minute
            )
        }
        timePickerFragment.show(
            requireActivity().supportFragmentManager,
            TimePickerFragment.TAG
        )
    }

    private fun onStartTimeSet(dateText: String, hourOfDay: Int, minute: Int) {
        // Seconds and milliseconds are zeroed, so a hand-set time rarely lands exactly on launch
        // minus a preset offset, and the refresh then checks custom.
        val newStartTime = DateTime(startDateTime).withTime(hourOfDay, minute, 0, 0)
        if (newStartTime.isAfter(endDateTime)) {
            Toast.makeText(activity, R.string.error_start_time_after_end_time, Toast.LENGTH_SHORT)
                .show()
            return
        }
        startDateTime = newStartTime
        fromTimeView?.text = dateText
    }

    private fun openEndDatePicker(view: View) {
        val datePickerDialogFragment =
            DatePickerDialogFragment.newInstance(startDateTime, null as DateTime?, endDateTime)
        datePickerDialogFragment.setDateSelectedListener { dateText, year, monthOfYear, dayOfMonth ->
            onEndDateSet(
                dateText,
                year,
                monthOfYear,
                dayOfMonth
            )
        }
        datePickerDialogFragment.show(
            requireActivity().supportFragmentManager,
            DatePickerDialogFragment.TAG
        )
    }

    private fun onEndDateSet(dateText: String, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val newEndTime = DateTime(endDateTime).withDate(year, monthOfYear, dayOfMonth)
        // Mirrors the start check: only a strictly earlier end is rejected, and the time of day is
        // kept.
        if (newEndTime.isBefore(startDateTime)) {
            Toast.makeText(activity, R.string.error_end_time_after_start_time, Toast.LENGTH_SHORT)
                .show()
            return
        }
        endDateTime = newEndTime
        toDateView?.text = dateText
    }

    private fun openEndTimePicker(view: View) {
        val timePickerFragment = TimePickerFragment()
        timePickerFragment.setCallback { dateText, hourOfDay, minute ->
            onEndTimeSet(
                dateText,
                hourOfDay,
                minute
            )
        }
        timePickerFragment.show(
            requireActivity().supportFragmentManager,
            TimePickerFragment.TAG
        )
    }

    private fun onEndTimeSet(dateText: String, hourOfDay: Int, minute: Int) {
        // Same zeroing of seconds and milliseconds as for the start time.
        val newEndTime = DateTime(endDateTime).withTime(hourOfDay, minute, 0, 0)
        if (newEndTime.isBefore(startDateTime)) {
            Toast.makeText(activity, R.string.error_end_time_after_start_time, Toast.LENGTH_SHORT)
                .show()
            return
        }
        endDateTime = newEndTime
        toTimeView?.text = dateText
    }

    private fun bindPresetButton(
        view: View,
        buttonId: Int,
        offsetHours: Int,
        listener: CompoundButton.OnCheckedChangeListener
    ) {
        val button = view.findViewById<CompoundButton>(buttonId)
        // The offset is kept on the view itself, so the shared listener and refreshPresetChecks
        // can tell the buttons apart.
        button.setTag(R.id.date_range_offset_hours, offsetHours)
        button.setOnCheckedChangeListener(listener)
        presetViews.add(button)
    }

    private fun bindPresetButtons(view: View) {
        // Clearing first keeps buttons from a previous view out of the list when the view is
        // recreated.
        presetViews.clear()
        bindPresetButton(
            view,
            R.id.last_3_hours,
            PRESET_LAST_3_HOURS_OFFSET_HOURS,
            presetCheckedListener
        )
        bindPresetButton(
            view,
            R.id.last_24_hours,
            PRESET_LAST_24_HOURS_OFFSET_HOURS,
            presetCheckedListener
        )
        bindPresetButton(
            view,
            R.id.last_3_days,
            PRESET_LAST_3_DAYS_OFFSET_HOURS,
            presetCheckedListener
        )
        bindPresetButton(
            view,
            R.id.last_7_days,
            PRESET_LAST_7_DAYS_OFFSET_HOURS,
            presetCheckedListener
        )
        bindPresetButton(
            view,
            R.id.last_14_days,
            PRESET_LAST_14_DAYS_OFFSET_HOURS,
            presetCheckedListener
        )
        bindPresetButton(view, R.id.custom, PRESET_CUSTOM_OFFSET_HOURS, presetCheckedListener)
    }

    private fun refreshPresetChecks() {
        // Muting the listener stops the isChecked changes below from firing onCheckedChanged,
        // which would otherwise rewrite the dates.
        presetCheckedListener.setDisabled(true)
        var isSet = false
        for (button in presetViews) {
            // This local shadows the property, which is reached as this.presetOffsetHours. Every
            // bound button gets a tag, so the !! casts hold.
            val presetOffsetHours = button.getTag(R.id.date_range_offset_hours) as Int?
            val presetStartDateTime =
                launchDateTime?.minusHours(presetOffsetHours!!)
            // Example: launch 10:00, start 07:00, end 10:00. The 3-hour button matches, is checked
            // and sets the offset to 3, and custom, reached last with isSet true, is unchecked.
            // With start 08:00 no timed preset matches, so custom is checked with offset 0.
            if (updatePresetFromDate) {
                if (startDateTime == presetStartDateTime && endDateTime == launchDateTime) {
                    // Custom matches here only when start and end both equal launch, and it is
                    // still left unchecked.
                    if (presetOffsetHours == PRESET_CUSTOM_OFFSET_HOURS) {
                        button.isChecked = false
                    } else {
                        isSet = true
                        this.presetOffsetHours = presetOffsetHours!!

                        button.isChecked = true
                    }
                } else if (!isSet && presetOffsetHours == PRESET_CUSTOM_OFFSET_HOURS) {
                    isSet = true
                    this.presetOffsetHours = presetOffsetHours!!
                    button.isChecked = true
                } else {
                    button.isChecked = false
                }
            } else {
                // Offset mode checks exactly the buttons whose tag equals the stored offset.
                button.isChecked =
                    (presetOffsetHours != null && presetOffsetHours == this.presetOffsetHours)
            }
        }
        presetCheckedListener.setDisabled(false)
    }

    private fun formatDateRange(): String {
        val start = startDateTime
        val end = endDateTime
        return if (start == null || end == null) {
            ""
        } else DateTimeUtils.getInstance().formatDateAndTime(start.toDate()) +
                " - " + DateTimeUtils.getInstance().formatDateAndTime(end.toDate())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // Assigning through the setters touches no views here, since none exist yet.
        startDateTime = arguments.getSerializable(ARG_START_DATE_TIME) as DateTime?
        endDateTime = arguments.getSerializable(ARG_END_DATE_TIME) as DateTime?
        launchDateTime = arguments.getSerializable(ARG_LAUNCH_DATE_TIME) as DateTime?
        presetOffsetHours = arguments.getInt(ARG_PRESET_OFFSET_HOURS, 0)
        // Held false so any refresh during setup follows the stored offset rather than the dates.
        updatePresetFromDate = false
        // For a timed preset the passed dates are discarded and recomputed from launch. Example:
        // offset 72 with launch at 10:00 gives a start three days earlier at 10:00.
        if (presetOffsetHours != PRESET_CUSTOM_OFFSET_HOURS) {
            endDateTime = launchDateTime
            startDateTime = endDateTime?.minusHours(presetOffsetHours)
        }
        updatePresetFromDate = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_time_range, container, false)

        val fromDate = view.findViewById<TextView>(R.id.from_date)
        val fromTime = view.findViewById<TextView>(R.id.from_time)
        val toDate = view.findViewById<TextView>(R.id.to_date)
        val toTime = view.findViewById<TextView>(R.id.to_time)

        fromDateView = fromDate
        fromTimeView = fromTime
        toDateView = toDate
        toTimeView = toTime
        dateRangeTextView = view.findViewById<TextView>(R.id.date_range_text)

        // The !! casts require both dates to be set by now. For custom, this means newInstance was
        // given non-null dates.
        fromDate.text =
            DateTimeUtils.getInstance().formatDate(startDateTime!!.toDate())
        fromDate.setOnClickListener { openStartDatePicker(it) }
        fromTime.text =
            DateTimeUtils.getInstance().formatTime(startDateTime!!.toDate())
        fromTime.setOnClickListener { openStartTimePicker(it) }
        toDate.text =
            DateTimeUtils.getInstance().formatDate(endDateTime!!.toDate())
        toDate.setOnClickListener { openEndDatePicker(it) }
        toTime.text =
            DateTimeUtils.getInstance().formatTime(endDateTime!!.toDate())
        toTime.setOnClickListener { openEndTimePicker(it) }
        dateRangeTextView?.text = formatDateRange()
        bindPresetButtons(view)
        // Each new view restores its checks from the stored offset, not from the dates.
        updatePresetFromDate = false
        refreshPresetChecks()
        updatePresetFromDate = true
        return view
    }

    /**
     * Shared by all preset buttons. It reacts to any change in checked state, whether from the
     * user or from code, unless disabled.
     */
    private inner class PresetCheckedListener : CompoundButton.OnCheckedChangeListener {
        private var disabled = false

        fun setDisabled(disabled: Boolean) {
            this.disabled = disabled
        }

        override fun onCheckedChanged(
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Set while refreshPresetChecks updates the buttons, which breaks the loop between the
            // two.
            if (disabled) return
            val offsetHours = buttonView.getTag(
                R.id.date_range_offset_hours
            ) as Int
            presetOffsetHours = offsetHours
            // With the flag false, the setters' refresh checks the button for this offset instead
            // of matching dates.
            updatePresetFromDate = false
            if (offsetHours != PRESET_CUSTOM_OFFSET_HOURS) {
                // End is set first, so its refresh runs while start still holds the old value,
                // which offset mode does not read.
                endDateTime = launchDateTime
                startDateTime = endDateTime!!.minusHours(offsetHours)
            } else refreshPresetChecks()
            updatePresetFromDate = true
        }
    }
}
