package com.evdanix.bang.entity.bean

/**
 * Posted on RxBus after a logout; the screens react only to the message "退出登录成功".
 */
data class OutLoginSuccessBean(val message: String)
