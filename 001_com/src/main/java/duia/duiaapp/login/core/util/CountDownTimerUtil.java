package duia.duiaapp.login.core.util;

import android.os.SystemClock;

/**
 * The resend countdown shared by the login screens: Start(seconds) starts it, getCurrentTime() gives the
 * seconds left (0 when over), stopTimer() ends it.
 */
public class CountDownTimerUtil {
    private static long endAt;

    public static void Start(int seconds) {
        endAt = SystemClock.elapsedRealtime() + seconds * 1000L;
    }

    public static int getCurrentTime() {
        long left = endAt - SystemClock.elapsedRealtime();
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    public static void stopTimer() {
        endAt = 0;
    }
}
