package com.evdanix.tool_core.helper;

/**
 * The current time of the app's clock.
 */
public class TimeHelper {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
