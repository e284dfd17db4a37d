/*
 * Java-callable Bundle builder that never throws on a value's type.
 */
package unnamed

import android.os.Bundle

object BundleUtils {
    /** A new Bundle holding the pairs given (strings, ints, longs, booleans). */
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
        for ((key, value) in pairs) {
            // Types outside these four are stored as text, e.g. a Double 2.5 becomes the String
            // "2.5" and must be read back with getString.
            when (value) {
                null -> putString(key, null)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
        }
    }
}
