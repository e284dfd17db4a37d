package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * EventBus 事件：发给手机号验证面板（code 1：显示验证面板）
 */
class VerifyNotify {
    var code: Int = 0
}
