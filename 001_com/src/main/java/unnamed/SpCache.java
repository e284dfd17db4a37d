/*
 * Wraps one private SharedPreferences file, opened by name at construction, to read and write
 * strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the named preferences file.
 */
public class SpCache {
    private final SharedPreferences prefs;

    public SpCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once in this
        // process.
        prefs.edit().putString(key, value).apply();
    }
}
