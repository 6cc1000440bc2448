/*
 * Shows a date picker seeded from a given Date, then either reports the picked date at once or
 * chains into the time chooser. newInstance splits the Date into fields with the default-zone
 * Calendar and stores them under TimeChooserDialogFragment's keys. onCreateDialog reads them back
 * and opens the picker on that day. The original hour and minute then go either to
 * TimeChooserDialogFragment.dispatchResult or, as the starting time, to a new
 * TimeChooserDialogFragment.
 */
package com.welvavex.util.android.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    /**
     * hideTimeDialog and create must not be null, since putBoolean takes a primitive and unboxing
     * null throws NullPointerException.
     */
    public static DatePickerFragment newInstance(
        final String key, final Date date, final Boolean hideTimeDialog, final Boolean create) {
        final Date myDate;
        // A null date seeds the picker with the current moment, so a chained time dialog also
        // starts at the current hour and minute.
        if (date == null) {
            myDate = new Date();
        } else {
            myDate = date;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(myDate);
        final int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which DatePickerDialog also expects, so it
        // is stored and passed on unchanged.
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        final DatePickerFragment fragment = new DatePickerFragment();
        final Bundle args = new Bundle();
        args.putString(TimeChooserDialogFragment.KEY_KEY, key);
        args.putInt(TimeChooserDialogFragment.KEY_YEAR, year);
        args.putInt(TimeChooserDialogFragment.KEY_MONTH, month);
        args.putInt(TimeChooserDialogFragment.KEY_DAY, day);
        args.putInt(TimeChooserDialogFragment.KEY_HOUR, hour);
        args.putInt(TimeChooserDialogFragment.KEY_MINUTE, minute);
        // This key is a literal not shared with TimeChooserDialogFragment and must match the one
        // read back in onCreateDialog.
        args.putBoolean("hideTimeDialog", hideTimeDialog);
        args.putBoolean(TimeChooserDialogFragment.KEY_CREATE, create);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String key = args.getString(TimeChooserDialogFragment.KEY_KEY);
        final int year = args.getInt(TimeChooserDialogFragment.KEY_YEAR);
        final int month = args.getInt(TimeChooserDialogFragment.KEY_MONTH);
        final int day = args.getInt(TimeChooserDialogFragment.KEY_DAY);
        final int hour = args.getInt(TimeChooserDialogFragment.KEY_HOUR);
        final int minute = args.getInt(TimeChooserDialogFragment.KEY_MINUTE);
        final boolean hideTimeDialog = args.getBoolean("hideTimeDialog");
        final boolean isCreate = args.getBoolean(TimeChooserDialogFragment.KEY_CREATE);

        final FragmentActivity activity = getActivity();
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            // Starts false for each new listener, so each dialog instance opens at most one time
            // chooser or sends one result.
            private boolean callbackWasFired;

            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                if (callbackWasFired) {
                    // Only the first delivery of the result is handled.
                    return;
                }
                callbackWasFired = true;
                final FragmentActivity activity = getActivity();
                // Both flags are needed: with hideTimeDialog true but create false, the time
                // chooser is still shown, seeded with the original hour and minute.
                if (hideTimeDialog && isCreate) {
                    // Skip the time dialog and report the chosen date with the original time.
                    TimeChooserDialogFragment.dispatchResult(activity, key, year, monthOfYear, dayOfMonth, hour,
                            minute);
                } else {
                    final DialogFragment dialog = TimeChooserDialogFragment.newInstance(
                            key, year, monthOfYear, dayOfMonth, hour, minute);
                    dialog.show(activity.getSupportFragmentManager(), "TimeChooserDialog");
                }
            }
        }, year, month, day);
    }
}
