/*
 * Keeps one store per SharedPreferences file name. getInstance builds a store on first request for
 * a name and caches it under a lock, so every caller asking for the same name shares one object.
 * The getters read with a default, and put writes one value through an editor.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * A named SharedPreferences file of the app, read and written by key.
 */
class PreferenceStore private constructor(private val prefs: SharedPreferences) {

    /**
     * The platform's getString result is nullable; the default stands in for null, so callers
     * never get null.
     */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    /** Stores a String, Int, Long, Boolean or Float. */
    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        // Any other type is stored as its toString text, so it can be read back only through
        // getString.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply updates memory at once and writes to disk later, reporting no failure.
        editor.apply()
    }

    companion object {
        private val stores = HashMap<String, PreferenceStore>()

        @JvmStatic
        @Synchronized
        fun getInstance(name: String): PreferenceStore = stores.getOrPut(name) {
            PreferenceStore(AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
        }
    }
}
