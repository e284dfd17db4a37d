/*
 * Forwards error and debug lines to android.util.Log, writing a null message as an empty string.
 */
package com.evdanix.duiba.base_core.api.xlog

import android.util.Log

/**
 * 日志输出
 */
object XlogApi {
    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }
}
