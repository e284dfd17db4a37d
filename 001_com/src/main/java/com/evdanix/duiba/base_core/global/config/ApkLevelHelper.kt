/*
 * Holds the package level as a writable string that is APK_LEVEL_RELEASE until something assigns
 * it.
 */
package com.evdanix.duiba.base_core.global.config

/**
 * 安装包级别（正式包 / 调试包）
 */
object ApkLevelHelper {
    const val APK_LEVEL_RELEASE = "release"
    const val APK_LEVEL_DEBUG = "debug"

    @JvmField
    var APK_LEVEL: String = APK_LEVEL_RELEASE
}
