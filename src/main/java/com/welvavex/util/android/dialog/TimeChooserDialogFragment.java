/*
 * Shows the platform time picker seeded from an hour and minute in the argument Bundle, in 24-hour
 * or 12-hour style per the device setting. Year, month and day ride along untouched, so the picked
 * time is reported together with a date chosen earlier in DatePickerFragment. dispatchResult is
 * the single exit for a result and is also called directly by DatePickerFragment when it skips
 * this dialog.
 */
package com.welvavex.util.android.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.ui.WorkOrderDetailScreen;

/**
 * Dialog fragment that displays the default Android time picker
 *
 */
public class TimeChooserDialogFragment extends DialogFragment {

    /**
     * These keys are also written and read by DatePickerFragment, so renaming one changes both
     * dialogs' Bundles.
     */
    static final String KEY_KEY = "key";
    static final String KEY_YEAR = "year";
    static final String KEY_MONTH = "month";
    static final String KEY_DAY = "day";
    static final String KEY_HOUR = "hour";
    static final String KEY_MINUTE = "minute";
    /**
     * Only DatePickerFragment stores this flag; newInstance here never writes it.
     */
    static final String KEY_CREATE = "create";

    public static TimeChooserDialogFragment newInstance(
        final String key, final int year, final int month, final int day, final int hour, final int minute) {
        final TimeChooserDialogFragment timeChooserDialogFragment = new TimeChooserDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_KEY, key);
        bundle.putInt(KEY_YEAR, year);
        bundle.putInt(KEY_MONTH, month);
        bundle.putInt(KEY_DAY, day);
        bundle.putInt(KEY_HOUR, hour);
        bundle.putInt(KEY_MINUTE, minute);
        timeChooserDialogFragment.setArguments(bundle);
        return timeChooserDialogFragment;
    }

    public static void dispatchResult(final FragmentActivity activity, final String key, final int year,
            final int month, final int day, final int hour, final int minute) {
        // The DateTimeChosenListener check comes first, so an activity that is both a listener and
        // a WorkOrderDetailScreen gets the direct call. A null activity fails both checks and only
        // logs. Month stays zero-based, as produced by Calendar and DatePicker.
        if (activity instanceof DateTimeChosenListener) {
            ((DateTimeChosenListener) activity).onDateTimeChosen(key, year, month, day, hour, minute);
        } else if (activity instanceof WorkOrderDetailScreen) {
            ((WorkOrderDetailScreen) activity).formController.onDateTimeChosen(key, year, month, day, hour, minute);
        } else {
            AppLog.logError("Ignoring result from time chooser dialog with no callback");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String key = args.getString(KEY_KEY);
        final int year = args.getInt(KEY_YEAR);
        final int month = args.getInt(KEY_MONTH);
        final int day = args.getInt(KEY_DAY);
        final int hour = args.getInt(KEY_HOUR);
        final int minute = args.getInt(KEY_MINUTE);

        final FragmentActivity activity = getActivity();
        final boolean is24HourFormat = DateFormat.is24HourFormat(activity);

        final TimePickerDialog.OnTimeSetListener fieldSetListener = new TimePickerDialog.OnTimeSetListener() {
            // Starts false for each new listener, so each dialog instance reports at most one
            // result.
            private boolean callbackWasFired;

            @Override
            public void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
                if (callbackWasFired) {
                    // Only the first delivery of the result is handled.
                    return;
                }
                callbackWasFired = true;
                // The date parts come from the arguments and the hour and minute from the picker;
                // the activity is looked up at click time.
                dispatchResult(getActivity(), key, year, month, day, hourOfDay, minute);
            }
        };

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(activity, fieldSetListener, hour, minute, is24HourFormat);
    }
}
