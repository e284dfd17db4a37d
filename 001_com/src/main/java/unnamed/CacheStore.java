/*
 * Wraps one SharedPreferences file opened from the app context; every setter writes one key with
 * apply, and the string and boolean getters fall back to an empty string or false when the key is
 * absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Small key-value store on SharedPreferences; one file per name.
 */
public final class CacheStore {
    private static final String DEFAULT_NAME = "cache_store";
    private final SharedPreferences preferences;

    private CacheStore(String name) {
        preferences = AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Not a singleton: each call builds a new wrapper, here over the default file.
     */
    public static CacheStore getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static CacheStore getInstance(String name) {
        return new CacheStore(name);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a failed disk
        // write is not reported.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // Like the other getters, throws ClassCastException if the key holds a value of another
        // type.
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
