package com.evdanix.bang.utils;

import android.content.Context;

/**
 * Values kept in the app's shared preferences file "share_data".
 */
public final class ShareUtil {
    private static final String FILE = "share_data";

    private ShareUtil() {
    }

    public static boolean getBooleanData(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
