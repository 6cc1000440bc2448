package util;

import java.util.Date;

public final class DateUtils {
    /**
     * Returns an independent copy of the date, or null for null.
     */
    public static Date copyDate(Date date){
        if(date != null)
            return new Date(date.getTime()); //defensively copy date to protect against changing
        else
            return date;
    }
}
