package com.evdanix.qbankbase.filter;

import java.util.Locale;

/**
 * Request path prefix and request key of the question bank server, and the timer text format.
 */
public class QbankApiPath {

    private static final String PATH = "app";

    public static String getPath() {
        return PATH;
    }

    /**
     * A key that tells one request from another: the server-corrected time in milliseconds.
     */
    public static String getRequestKey() {
        return String.valueOf(ServerTime.currentTimeMillis());
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
