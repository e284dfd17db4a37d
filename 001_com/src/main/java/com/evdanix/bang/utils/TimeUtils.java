package com.evdanix.bang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting of the bang modules.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The current year, e.g. "2024". */
    public static String getYear() {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
    }

    /** A time in milliseconds in the given pattern, e.g. "yyyy.MM.dd". */
    public static String getDateTimeString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Whether the time in milliseconds has passed. */
    public static boolean IsOverTime(long millis) {
        return millis < System.currentTimeMillis();
    }

    /** A duration in milliseconds as "HH:mm:ss" (hours 0-23 of the 24-hour clock). */
    public static String getFormatTime24(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(new Date(millis));
    }
}
