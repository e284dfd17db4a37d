// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils, not served): logs under the calling class's name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 2) {
            String name = stack[2].getClassName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }
}
