package com.evdanix.duiba.base_core.broadcast

import com.evdanix.duiba.base_core.global.config.ApplicationHelper

/**
 * 登录成功广播
 */
object LoginSucessBroadCastConfig {
    /** 登录模块登录成功后发出的广播 action："<包名>.loginSuccess" */
    @JvmStatic
    val LOGIN_SUCESS: String
        get() = ApplicationHelper.mAppContext.packageName + ".loginSuccess"
}
