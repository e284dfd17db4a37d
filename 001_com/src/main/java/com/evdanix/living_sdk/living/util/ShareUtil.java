/*
 * Keeps string values in one private preferences file; both methods open it by the same name, so
 * they share its keys.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

/**
 * String settings of the live module ("living_share" preferences).
 */
public class ShareUtil {
    private static final String PREFS = "living_share";

    public static String getStringData(Context context, String key, String defValue) {
        // Gives defValue when the key was never saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
