package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** millis formatted with pattern, e.g. "yyyy.MM.dd". */
    public static String getTimeFormatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Days from today to the day of millis (calendar days in this time zone): negative for a past day, 0 for
     * today.
     */
    public static int getDayNum(long millis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(millis);
        java.util.Calendar today = java.util.Calendar.getInstance();
        long dayStart = startOfDay(day);
        long todayStart = startOfDay(today);
        return (int) Math.round((dayStart - todayStart) / (24.0 * 60 * 60 * 1000));
    }

    private static long startOfDay(java.util.Calendar c) {
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
