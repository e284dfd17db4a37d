/*
 * Both mAppContext and context() ask AppContextHolder on every call, so no Context is kept here
 * and each read gets the holder's current value.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import unnamed.AppContextHolder

/**
 * 全局 Application Context（应用启动时存入 AppContextHolder）
 */
object ApplicationHelper {
    @JvmStatic
    val mAppContext: Context
        get() = AppContextHolder.getContext()

    @JvmStatic
    fun context(): Context = mAppContext
}
