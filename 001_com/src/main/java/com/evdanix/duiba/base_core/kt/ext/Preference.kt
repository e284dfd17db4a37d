/*
 * Provides a property delegate that reads and writes one key in the "base_core_share"
 * SharedPreferences file. The runtime type of defaultValue picks the typed getter or setter, and
 * only Long, String, Int, Boolean and Float are handled.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import kotlin.reflect.KProperty

class Preference<T>(private val context: Context, private val name: String, private val defaultValue: T) {
    // 创建一个委托属性 prefs
    val prefs: SharedPreferences by lazy { context.getSharedPreferences("base_core_share", Context.MODE_PRIVATE) }

    /**
     * 查找 SharedPreferences中存储的数据
     */
    private fun findPreference(name: String, default: T): T = with(prefs) {
        // Dispatch is on the default's runtime type, so a null default falls to the else branch
        // and throws.
        val res = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        res!! as T
    }

    /**
     * Each read queries SharedPreferences again; the delegate keeps no copy of the value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    /**
     * 在SharedPreferences 添加存储
     */
    @SuppressLint("CommitPrefEdits")
    fun putPreference(name: String, value: T) = with(prefs.edit()) {
        // Each branch returns the editor, so the trailing apply() writes the single change
        // asynchronously.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
