/*
 * Checks the device clock against a fixed lower bound and, when it falls short, logs the date and
 * shows a delayed dialog.
 */
package com.welvavex.unity.ui;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.StringResources;

import java.util.Calendar;

public class SystemDateChecker
{
    /**
     * Returns False if the device's system date is definitely invalid
     */
    public static boolean isSystemDateValid()
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        
        // Calendar.MONTH counts from zero, so the month test uses zero-based numbering while the
        // log adds one; passing needs a later year, or the same year with a zero-based month above
        // the constant.
        if (year > 2016 || (year == 2016 && month > 6))
        {
            return true;
        }
        
        AppLog.logFatal("Invalid system date: " + year + " month: " + (month+1));
        
        String title = Platform.getInstance().getStringById(StringResources.invalidSystemDateTitle);
        String message = Platform.getInstance().getStringById(StringResources.invalidSystemDateMessage);
        AppUiHelper.getInstance().showDialog(new DialogArgs(title, message).setDelay(true));
        
        return false;
    }    
}
