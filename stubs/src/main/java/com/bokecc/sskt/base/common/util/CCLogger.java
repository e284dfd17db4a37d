// Stand-in for the Bokecc cloud-class SDK's CCLogger (com.bokecc.sskt, vendor AAR, not served): writes to logcat.
package com.bokecc.sskt.base.common.util;

import android.util.Log;

public final class CCLogger {
    private CCLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
