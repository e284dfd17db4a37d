// Stand-in for the Bokecc common library's LogUtil (com.bokecc.common, vendor AAR, not served): writes to logcat.
package com.bokecc.common.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void handleException(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void handleException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void handleException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
