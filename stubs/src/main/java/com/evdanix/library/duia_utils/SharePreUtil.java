// Stand-in for the company's duia_utils library (com.evdanix.library.duia_utils), not served by any registry.
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences reads and writes; the 3-argument forms use the file "duia_share". */
public final class SharePreUtil {
    private static final String DEFAULT_FILE = "duia_share";

    private SharePreUtil() {
    }

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanData(Context c, String key, boolean def) { return getBooleanData(c, DEFAULT_FILE, key, def); }
    public static boolean getBooleanData(Context c, String file, String key, boolean def) { return sp(c, file).getBoolean(key, def); }
    public static void saveBooleanData(Context c, String key, boolean v) { saveBooleanData(c, DEFAULT_FILE, key, v); }
    public static void saveBooleanData(Context c, String file, String key, boolean v) { sp(c, file).edit().putBoolean(key, v).commit(); }

    public static int getIntData(Context c, String key, int def) { return getIntData(c, DEFAULT_FILE, key, def); }
    public static int getIntData(Context c, String file, String key, int def) { return sp(c, file).getInt(key, def); }
    public static void saveIntData(Context c, String key, int v) { saveIntData(c, DEFAULT_FILE, key, v); }
    public static void saveIntData(Context c, String file, String key, int v) { sp(c, file).edit().putInt(key, v).commit(); }

    public static long getLongData(Context c, String key, long def) { return getLongData(c, DEFAULT_FILE, key, def); }
    public static long getLongData(Context c, String file, String key, long def) { return sp(c, file).getLong(key, def); }
    public static void saveLongData(Context c, String key, long v) { saveLongData(c, DEFAULT_FILE, key, v); }
    public static void saveLongData(Context c, String file, String key, long v) { sp(c, file).edit().putLong(key, v).commit(); }

    public static String getStringData(Context c, String key, String def) { return getStringData(c, DEFAULT_FILE, key, def); }
    public static String getStringData(Context c, String file, String key, String def) { return sp(c, file).getString(key, def); }
    public static void saveStringData(Context c, String key, String v) { saveStringData(c, DEFAULT_FILE, key, v); }
    public static void saveStringData(Context c, String file, String key, String v) { sp(c, file).edit().putString(key, v).commit(); }
    public static void saveStringDataAsync(Context c, String key, String v) { saveStringDataAsync(c, DEFAULT_FILE, key, v); }
    public static void saveStringDataAsync(Context c, String file, String key, String v) { sp(c, file).edit().putString(key, v).apply(); }
}
