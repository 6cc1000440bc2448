package com.welvavex.util.android.dialog;

/**
 * Callback interface for when the user picks the date and time.
 *
 */
public interface DateTimeChosenListener {
    /**
     * monthOfYear is zero-based, as DatePickerDialog gives it. hour runs 0 to 23.
     */
    void onDateTimeChosen(String key, int year, int monthOfYear, int dayOfMonth, int hour, int minute);
}
