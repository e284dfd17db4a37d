// Stand-in for Tencent Mars xlog's Log facade (com.tencent.mars:mars-xlog, not served): writes to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String format, Object... args) {
        v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, format(format, args));
    }

    /** Formats when arguments are given; a Throwable argument is appended as its stack trace. */
    private static String format(String format, Object... args) {
        String msg = String.valueOf(format);
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            msg = String.format(msg, args);
        } catch (RuntimeException ignored) {
        }
        for (Object a : args) {
            if (a instanceof Throwable) {
                msg = msg + "\n" + android.util.Log.getStackTraceString((Throwable) a);
            }
        }
        return msg;
    }

    /** Logs the throwable's stack trace at error level (format and args are a message prefix). */
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        e(tag, format(format, args) + "  " + android.util.Log.getStackTraceString(tr));
    }
}
