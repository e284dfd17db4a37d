package com.evdanix.bang.entity.bean

/**
 * Posted on RxBus after a login; the screens react only to the message "登录成功".
 */
data class LoginSuccessBean(val message: String)
