/*
 * Reads the app type once, on first use of the object, and keeps 0 when AppInfoProvider has no
 * instance yet.
 */
package com.evdanix.duiba.base_core.global.config

import unnamed.AppInfoProvider

/**
 * 当前 app 的类型编号（取自应用启动时设置的 AppInfoProvider）
 */
object AppTypeHelper {
    @JvmField
    var APP_TYPE: Int = AppInfoProvider.getInstance()?.appType ?: 0

    @JvmStatic
    fun getAPP_TYPE(): Int = APP_TYPE
}
