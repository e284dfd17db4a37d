package com.evdanix.qbankbase.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers of the exam-date cards: days between two dates, month and year of a time.
 */
public class DateUtils {

    /** Whole days from the day of start to the day of end (negative when end is earlier). */
    public static int daysBetween(Date start, Date end) {
        Calendar a = startOfDay(start);
        Calendar b = startOfDay(end);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    /** Month (1 to 12) of a time in milliseconds. */
    public static int getDateMonth(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MONTH) + 1;
    }

    /** Year of a time in milliseconds. */
    public static int getDateYear(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
