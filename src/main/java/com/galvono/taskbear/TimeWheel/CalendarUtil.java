/*
 * Builds Calendars preset with SystemConfig's time zone and first day of the week.
 */
package com.galvono.taskbear.TimeWheel;

import com.galvono.taskbear.TimeWheel.config.SystemConfig;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtil {
    public static Calendar getInstance() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(SystemConfig.getTimeZone()));
        // Calendar.SUNDAY is 1, so firstDayOfWeek is read as zero-based: 0 gives SUNDAY and 1
        // gives MONDAY.
        cal.setFirstDayOfWeek(SystemConfig.firstDayOfWeek + 1);
        return  cal;
    }
    static void just4check() {
        Calendar.getInstance();
        Calendar.getInstance(Locale.getDefault());
        Calendar.getInstance(TimeZone.getDefault());
        Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
    }
}
