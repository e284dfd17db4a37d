package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the customer-chat screens ("xnsetting" preferences): what the host stored for the current
 * consultation (skuId, scene, position, time, userId, mobile, wx, xnType) and the screens' own state.
 */
public class PrefsHelper {
    public static final String PREFS = "xnsetting";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getIntegerData(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveIntegerData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getStrData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
