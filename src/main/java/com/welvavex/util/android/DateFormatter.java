/*
 * Formats dates and times for display using the device's date and time preferences, read through
 * the AndroidPlatform context.
 */
package com.welvavex.util.android;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.welvavex.common.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter extends DateTimeUtils
{
	public static Date createDate(int year, int month, int day, int hour, int minute, int second)
	{
		Calendar cal = Calendar.getInstance();
		// Month is zero-based as in Calendar, and milliseconds are cleared so equal arguments
		// produce equal Dates.
		cal.set(year, month, day, hour, minute, second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	@Override
	public String formatDate(Date dt)
	{
		// A non-empty system date_format setting takes precedence; otherwise the locale-based date
		// format is used.
		String format = android.provider.Settings.System.getString(
			AndroidPlatform.getInstance().getContext().getContentResolver(), "date_format");
		if (!TextUtils.isEmpty(format)) {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			return sdf.format(dt);
		}
		return DateFormat.getDateFormat(AndroidPlatform.getInstance().getContext()).format(dt);
	}

	@Override
	public String formatTime(Date dt)
	{
		return DateFormat.getTimeFormat(AndroidPlatform.getInstance().getContext()).format(dt);
	}

	@Override
	public String formatRelative(Date dt) {
		// Follows the 24-hour preference: 14:05:09 stays as is, while 12-hour mode gives 02:05:09
		// PM.
		if (DateFormat.is24HourFormat(AndroidPlatform.getInstance().getContext())) {
			return new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(dt);
		} else {
			return  new SimpleDateFormat("hh:mm:ss a", Locale.ROOT).format(dt);
		}
	}
}
