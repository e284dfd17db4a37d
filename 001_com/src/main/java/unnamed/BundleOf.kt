/*
 * Top-level helper that builds a Bundle by choosing the typed put for each value's runtime type.
 */
package unnamed

import android.os.Bundle
import java.io.Serializable

/**
 * 由键值对生成 Bundle（支持 String、Int、Long、Boolean、Double、Float、Bundle、Serializable 值，null 存为 null 字符串）
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
    // A key given twice keeps its last value.
    val bundle = Bundle(pairs.size)
    for ((key, value) in pairs) {
        // The Serializable branch comes last because String and the boxed numbers are Serializable
        // too; moved earlier, it would store them as serializables.
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle value type for key \"$key\"")
        }
    }
    return bundle
}
