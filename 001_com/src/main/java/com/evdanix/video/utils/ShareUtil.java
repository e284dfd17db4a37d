/*
 * Reads and writes booleans in the private preferences file "video_share"; writes use apply, so
 * they are stored in the background.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The video module's stored flags (one preferences file). */
public class ShareUtil {
    private static final String PREFS = "video_share";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * defValue is returned when the key has never been written.
     */
    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
