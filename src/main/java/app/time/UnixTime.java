/*
 * Converts between Unix epoch seconds and Date; converting back drops sub-second milliseconds by
 * integer division.
 */
package app.time;

import java.util.Date;

public class UnixTime {

    public static Date fromUnixSeconds(long unixSeconds) {
        return new Date(unixSeconds * 1000L);
    }

    public static long toUnixSeconds(Date date) {
        return date.getTime() / 1000L;
    }
}
