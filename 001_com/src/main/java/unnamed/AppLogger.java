package unnamed;

import android.util.Log;

/**
 * App log output (tag + message), through android.util.Log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs an object under the tag "AppLogger". */
    public static void d(Object msg) {
        Log.d("AppLogger", String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs a caught exception with its stack trace. */
    public static void printStackTrace(Throwable e) {
        Log.e("AppLogger", Log.getStackTraceString(e));
    }
}
