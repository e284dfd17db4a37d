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

    /** Years from this year back 60 years, newest first ("2026", "2025", ...). */
    public static java.util.List<String> getTodayYear() {
        return yearsDown(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), 60);
    }

    /** Birth years: this year back 70 years, newest first. */
    public static java.util.List<String> getTimeYear() {
        return yearsDown(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), 70);
    }

    /** Years from ahead years after this year back 60 years, newest first (e.g. a graduation year to come). */
    public static java.util.List<String> getTimeYear(int ahead) {
        return yearsDown(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + ahead, 60 + ahead);
    }

    private static java.util.List<String> yearsDown(int from, int count) {
        java.util.List<String> years = new java.util.ArrayList<>();
        for (int i = 0; i <= count; i++) {
            years.add(String.valueOf(from - i));
        }
        return years;
    }

    /** Months "1" to "12". */
    public static java.util.List<String> getTimeMonthAll() {
        return numbers(12);
    }

    /** Months of this year so far, "1" to this month. */
    public static java.util.List<String> getTimeMonth() {
        return numbers(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
    }

    /** Days "1" to days. */
    public static java.util.List<String> getDayAll(int days) {
        return numbers(days);
    }

    /** Number of days in month (1-12) of year. */
    public static int getDaysByYearMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static java.util.List<String> numbers(int last) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (int i = 1; i <= last; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
