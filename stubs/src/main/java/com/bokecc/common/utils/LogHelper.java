// Stand-in for the Bokecc common library's LogHelper (com.bokecc.common, vendor AAR, not served): writes to logcat.
package com.bokecc.common.utils;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
