package com.evdanix.duia_offline;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

/**
 * Entry of the offline (course cache) download module: its two download settings (start downloads on their own;
 * download over 2G/3G/4G) are kept in preferences, and the downloader is marked started or stopped.
 */
public final class OfflineHelper {
    private static final String PREFS = "duia_offline";
    private static final String KEY_DOWN_AUTO = "allow_down_auto";
    private static final String KEY_234G = "allow_234g_down";
    private static boolean started;

    private OfflineHelper() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void initDown() {
        started = true;
    }

    public static void downDestroy() {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void changeAllowDownAuto(boolean allow) {
        prefs().edit().putBoolean(KEY_DOWN_AUTO, allow).apply();
    }

    public static void changeAllow234GDown(boolean allow) {
        prefs().edit().putBoolean(KEY_234G, allow).apply();
    }

    public static boolean isAllowDownAuto() {
        return prefs().getBoolean(KEY_DOWN_AUTO, false);
    }

    public static boolean isAllow234GDown() {
        return prefs().getBoolean(KEY_234G, false);
    }

    /** The network changed: without the 2G/3G/4G permission the downloader stops until the next initDown. */
    public static void downNetChange() {
        if (!isAllow234GDown()) {
            started = false;
        }
    }
}
