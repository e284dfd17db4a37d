/*
 * Reads and writes private SharedPreferences values by type. Every overload without a file name
 * goes to DEFAULT_FILE, so both forms name the same store when the file is DEFAULT_FILE. Getters
 * return defValue when the key is missing, and reading a key stored under a different type throws
 * ClassCastException. The save methods commit synchronously, blocking the caller until the disk
 * write ends, and ignore its success flag. Only saveStringDataAsync uses apply, which writes in
 * the background.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access: with a file name, or without one in the default file.
 */
public final class SharePreUtil {
    public static final String DEFAULT_FILE = "duia_share_pre";

    private SharePreUtil() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Values written by saveBooleanData with the same file and key come back here.
     */
    public static boolean getBooleanData(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getBooleanData(context, DEFAULT_FILE, key, defValue);
    }

    public static void saveBooleanData(Context context, String file, String key, boolean value) {
        // commit blocks until written, so avoid it on the main thread for frequent saves.
        prefs(context, file).edit().putBoolean(key, value).commit();
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        saveBooleanData(context, DEFAULT_FILE, key, value);
    }

    public static int getIntData(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static int getIntData(Context context, String key, int defValue) {
        return getIntData(context, DEFAULT_FILE, key, defValue);
    }

    public static void saveIntData(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).commit();
    }

    public static void saveIntData(Context context, String key, int value) {
        saveIntData(context, DEFAULT_FILE, key, value);
    }

    public static long getLongData(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static long getLongData(Context context, String key, long defValue) {
        return getLongData(context, DEFAULT_FILE, key, defValue);
    }

    public static void saveLongData(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).commit();
    }

    public static void saveLongData(Context context, String key, long value) {
        saveLongData(context, DEFAULT_FILE, key, value);
    }

    public static String getStringData(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getStringData(context, DEFAULT_FILE, key, defValue);
    }

    public static void saveStringData(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).commit();
    }

    public static void saveStringData(Context context, String key, String value) {
        saveStringData(context, DEFAULT_FILE, key, value);
    }

    public static void saveStringDataAsync(Context context, String file, String key, String value) {
        // apply updates memory at once and writes to disk later without blocking, so a later read
        // in this process sees the value immediately.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void saveStringDataAsync(Context context, String key, String value) {
        saveStringDataAsync(context, DEFAULT_FILE, key, value);
    }
}
