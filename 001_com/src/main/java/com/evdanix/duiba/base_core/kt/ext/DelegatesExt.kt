package com.evdanix.duiba.base_core.kt.ext

import android.content.Context

/**
 * 属性委托
 */
object DelegatesExt {
    /** 存在 SharedPreferences 里的属性 */
    fun <T> preference(context: Context, key: String, defaultValue: T) = Preference(context, key, defaultValue)
}
