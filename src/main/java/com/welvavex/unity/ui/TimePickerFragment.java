/*
 * TimePickerFragment shows a TimePickerDialog that starts at the current time and follows the
 * device's 12/24-hour setting. The chosen time goes to an optional callback as formatted text
 * together with its hour and minute. The fragment instance is retained across recreation, so a
 * callback set once with setCallback stays in place.
 */
package com.welvavex.unity.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.welvavex.common.util.DateTimeUtils;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public static final String TAG = "x9";
    private TimeSetCallback callback;

    public interface TimeSetCallback {
        void onTimeChosen(String timeStr, int hour, int minute);
    }

    public void setCallback(TimeSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback field across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Clearing the dismiss message stops the retained dialog from being dismissed when its
            // view is torn down during recreation.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date and seconds come from the current time; only the hour and minute are set from
        // the picker before formatting.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        // With no callback set, the chosen time is dropped.
        if (callback != null) {
            callback.onTimeChosen(DateTimeUtils.getInstance().formatTime(c.getTime()), hourOfDay, minute);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

    }
}
