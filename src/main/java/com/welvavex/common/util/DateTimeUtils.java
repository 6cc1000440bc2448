/*
 * Combines a settable formatter instance, whose subclass supplies date, time and relative
 * formatting, with static helpers for zone conversion, fixed-pattern timestamps and elapsed-time
 * strings. formatDateAndTime joins the subclass's date and time output with a space.
 */
package com.welvavex.common.util;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class DateTimeUtils
{
    private static DateTimeUtils instance;

    public abstract String formatDate(Date date);
    public abstract String formatTime(Date date);
    public abstract String formatRelative(Date date);

    public static LocalDateTime toLocalDateTime(Date date)
    {
        if (date == null) return null;

        // Interprets the instant in the device's current default zone, so the same Date gives
        // different local fields on devices set to different zones.
        Instant instant = date.toInstant();
        ZoneId systemDefaultZone = ZoneId.systemDefault();
        return instant.atZone(systemDefaultZone).toLocalDateTime();
    }

    public static String formatWithPattern(DateTime dateTime, String pattern)
    {
        DateTimeFormatter _formatter = DateTimeFormat.forPattern(pattern);
        return _formatter.print(dateTime);
    }

    public static String getCurrentTimestamp()
    {
        return formatTimestamp(new Date());
    }

    public static String formatTimestamp(Date date)
    {
        // A new formatter is made per call, since SimpleDateFormat instances are not thread-safe;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. Output is year, month
        // and day, a dash, then 24-hour hour, minute and second.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
        return format.format(date);
    }

    //INSTANCE

    public static DateTimeUtils getInstance()
    {
        return instance;
    }

    public static void setInstance(DateTimeUtils instance)
    {
        DateTimeUtils.instance = instance;
    }

    /**
     * Format the difference between two nanosecond timestamps into a displayable format
     * @param endTime in nanoseconds
     * @param startTime in nanoseconds
     * @return elapsed time in hours:min:sec
     */
    public static String formatElapsed(
        long endTime,
        long startTime)
    {
        // A start of zero is treated as never started and yields an empty string.
        if (startTime == 0)
        {
            return "";
        }
        long totalMs = (endTime - startTime);
        totalMs = totalMs/(1000000); //convert from nanos to millis
        // Hours are not wrapped at 24. Example: a difference of 3,723,000,000,000 ns becomes
        // 3,723,000 ms, giving 1 hour, 2 minutes, 3 seconds and "01:02:03"; leftover milliseconds
        // are dropped by integer division.
        long hours = (totalMs / (1000 * 60 * 60)); //(milliseconds * seconds * minutes)
        long minutes = ((totalMs / (1000 * 60)) % 60); //(milliseconds * seconds) % minutes
        long seconds = ((totalMs / (1000)) % 60); //(milliseconds) % seconds

        return String.format("%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
    }

    public static LocalDateTime truncateToMinutes(Date date)
    {
        if (date == null) return null;

        LocalDateTime truncatedDateTime = DateTimeUtils.toLocalDateTime(date);

        // Drops seconds and nanoseconds in local time, so 10:15:42.5 becomes 10:15:00.
        truncatedDateTime = truncatedDateTime.truncatedTo(ChronoUnit.MINUTES);

        return truncatedDateTime;
    }

    public String formatDateAndTime(final Date date)
    {
        if (date == null) return "";

        return formatDate(date) + " " + formatTime(date);
    }

    /**
     * The time of day with seconds, in the device's locale (medium time style). Null gives "".
     */
    public String formatTimeWithSeconds(final Date date)
    {
        if (date == null) return "";

        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM).format(date);
    }
}
