/*
 * Wraps one private SharedPreferences file for string, boolean and int values. Static shortcuts
 * read and write strings in the "sp_data" file. Writes use apply, so they return before the disk
 * write finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the named preferences file.
 */
public class SpUtils {
    private final SharedPreferences prefs;

    public SpUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * As with any SharedPreferences getter, this throws ClassCastException when the key holds a
     * value of another type.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** A string kept in the app's common preferences file ("sp_data"). */
    public static String getStringData(Context context, String key, String defValue) {
        // Each static call builds a new wrapper, but getSharedPreferences returns the same cached
        // file object for a name within a process, so each call costs only that lookup.
        return new SpUtils(context, "sp_data").getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        new SpUtils(context, "sp_data").putString(key, value);
    }
}
