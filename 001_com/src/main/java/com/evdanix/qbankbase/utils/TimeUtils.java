package com.evdanix.qbankbase.utils;

import com.evdanix.qbankbase.filter.ServerTime;

import java.util.Locale;

/**
 * Time texts of the question bank screens, and the server-corrected clock (ServerTime).
 */
public class TimeUtils {

    /** Server-corrected time in milliseconds. */
    public static long getCorrectionTimeToLong() {
        return ServerTime.currentTimeMillis();
    }

    /** Server-corrected time in milliseconds, as text (the request key of timed requests). */
    public static String getCorrectionTime() {
        return String.valueOf(getCorrectionTimeToLong());
    }

    /** Seconds as "hh:mm:ss". */
    public static String secToTime(long seconds) {
        return secToTime(seconds, true);
    }

    /** Seconds as "hh:mm:ss", or "mm:ss" when withHour is false (minutes then go past 59). */
    public static String secToTime(long seconds, boolean withHour) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (withHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Time left of an audio: duration minus position (both milliseconds), as "mm:ss". */
    public static String millisToTime(long position, int duration) {
        long left = Math.max(0, duration - position);
        return secToTime(left / 1000, false);
    }

    /** Seconds as "mm:ss". */
    public static String parseToMS(long seconds) {
        return secToTime(seconds, false);
    }

    /** Seconds (as text) as "mm:ss"; text that is no number is returned as it is. */
    public static String parseToMS(String seconds) {
        try {
            return parseToMS(Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            return seconds;
        }
    }
}
