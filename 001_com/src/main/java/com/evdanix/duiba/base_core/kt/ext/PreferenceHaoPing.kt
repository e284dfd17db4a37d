/*
 * Works the same way as Preference, but is backed by a file named "shareName" and keeps its
 * accessors private, so values are reachable only through the delegated property.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import kotlin.reflect.KProperty

class PreferenceHaoPing<T>(private val context: Context, private val name: String, private val defaultValue: T) {
    /**
     * The preferences file is opened lazily on the first read or write, not at construction.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("shareName", Context.MODE_PRIVATE)
    }

    /**
     * Chooses the getter from the default's runtime type. Types other than Long, String, Int,
     * Boolean and Float throw IllegalArgumentException.
     */
    private fun findPreference(s: String, o: T): T {
        val res = when (o) {
            is Long -> prefs.getLong(s, o)
            is String -> prefs.getString(s, o)
            is Int -> prefs.getInt(s, o)
            is Boolean -> prefs.getBoolean(s, o)
            is Float -> prefs.getFloat(s, o)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        return res!! as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun putPreference(s: String, o: T) {
        val editor = prefs.edit()
        // Every branch returns the same editor, so apply() after the when writes the edit
        // asynchronously.
        when (o) {
            is Long -> editor.putLong(s, o)
            is String -> editor.putString(s, o)
            is Int -> editor.putInt(s, o)
            is Boolean -> editor.putBoolean(s, o)
            is Float -> editor.putFloat(s, o)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(name, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }

}
