/*
 * Shows a date picker limited by optional minimum and maximum dates, and reports the chosen date
 * to a listener as a formatted string plus year, month and day. newInstance stores the three Joda
 * DateTimes as arguments, onCreateDialog applies them to the picker, and onDateSet converts the
 * picker's zero-based month before calling the listener. The listener is set through
 * setDateSelectedListener rather than through the arguments, and because the fragment is retained,
 * that field survives configuration changes.
 */
package com.welvavex.unity.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import com.welvavex.common.util.DateTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = "u2";

    private static final String ARG_MIN_DATE_TIME = "ARG_MIN_DATE_TIME";
    private static final String ARG_MAX_DATE_TIME = "ARG_MAX_DATE_TIME";
    private static final String ARG_SELECTED_DATE_TIME = "ARG_SELECTED_DATE_TIME";

    /**
     * Not stored in the arguments; when it is null, the chosen date is dropped.
     */
    private DateSelectedListener callback;

    public interface DateSelectedListener {
        /**
         * month is 1-based here, so March gives 3.
         */
        void onDateSelected(String dateSelected, int year, int month, int day);
    }
    public static DatePickerDialogFragment newInstance(DateTime minDate, DateTime maxDate, DateTime selectedDate) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MIN_DATE_TIME, minDate);
        args.putSerializable(ARG_MAX_DATE_TIME, maxDate);
        args.putSerializable(ARG_SELECTED_DATE_TIME, selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDateSelectedListener(DateSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are 0 based.
        month++;

        /*
         * Send the new date selected back to the caller.
         */
        LocalDate selectedDate = new LocalDate(year, month, day);
        if (callback != null) {
            String dateAsString = DateTimeUtils.getInstance().formatDate(selectedDate.toDate());
            callback.onDateSelected(dateAsString, year, month, day);
        }
    }
    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker opens on today unless a selected date overrides it below.
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Arguments come from newInstance; each of the three dates may be null.
        DateTime minDate = (DateTime) getArguments().getSerializable(ARG_MIN_DATE_TIME);
        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate.getMillis());
        }
        DateTime maxDate = (DateTime) getArguments().getSerializable(ARG_MAX_DATE_TIME);
        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getMillis());
        } else {
            // Without a maximum the picker stops at the current moment, so future dates cannot be
            // chosen.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        DateTime selectedDate = (DateTime) getArguments().getSerializable(ARG_SELECTED_DATE_TIME);
        // For example, a DateTime on 15 June becomes updateDate(year, 5, 15).
        if (selectedDate != null) {
            // NOTE: Month is 0 based.
            datePickerDialog.updateDate(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
        }
        datePickerDialog.setTitle("");
        datePickerDialog.setCancelable(true);

        return datePickerDialog;
    }
}
