/*
 * Reads boolean flags from the private "kjb_prefs" store, giving back defValue when the key was
 * never written.
 */
package com.evdanix.kj.kjb.utils;

import android.content.Context;

/**
 * The kjb variant's plain settings (preferences "kjb_prefs").
 */
public class PrefsUtils {
    private static final String PREFS = "kjb_prefs";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
