package unnamed;

/**
 * The current time in milliseconds.
 */
public final class TimeUtils3 {
    private TimeUtils3() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
