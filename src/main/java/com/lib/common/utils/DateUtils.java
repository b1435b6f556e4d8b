/*
 * Provides calendar-day comparison and today's date string, both using the device's default time
 * zone and locale.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Both epoch-millisecond times become default-zone Calendars, so 23:59 and 00:01 of the next
     * local day count as different days.
     */
    public static boolean isSameDay(long t1, long t2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(t2);

        return isSameDay(c1, c2);
    }

    public static boolean isSameDay(Calendar t1, Calendar t2) {
        // Null on either side is reported as not the same day.
        if (t1 == null || t2 == null) {
            return false;
        }
        int c1Year = t1.get(Calendar.YEAR);
        int c1DayOfYear = t1.get(Calendar.DAY_OF_YEAR);
        int c2Year = t2.get(Calendar.YEAR);
        int c2DayOfYear = t2.get(Calendar.DAY_OF_YEAR);
        // The year must match too; otherwise the same date in different years would compare equal.
        return (c1Year == c2Year) && (c1DayOfYear == c2DayOfYear);
    }

    public static String today() {
        // SimpleDateFormat is not thread-safe, so a new one is built on each call rather than
        // shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
