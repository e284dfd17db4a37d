/*
 * Maps the environment number from AppEnvironment to one of three environment strings once, when
 * the object is first used. API_ENV stays writable, and getAPI_ENV returns its current value.
 */
package com.evdanix.duiba.base_core.global.config

import unnamed.AppEnvironment

/**
 * 接口环境：由 AppEnvironment 的环境编号决定（127474 测试，193010 预发，其余正式）
 */
object ApiEnvHelper {
    const val API_ENVRIONMENT_RELEASE = "release"
    const val API_ENVRIONMENT_TEST = "test"
    const val API_ENVRIONMENT_RDTEST = "rdtest"

    @JvmField
    var API_ENV: String = when (AppEnvironment.getEnvironment()) {
        127474 -> API_ENVRIONMENT_TEST
        193010 -> API_ENVRIONMENT_RDTEST
        else -> API_ENVRIONMENT_RELEASE
    }

    @JvmStatic
    fun getAPI_ENV(): String = API_ENV
}
