package com.evdanix.duiba.base_core.eventbus

/**
 * EventBus 事件：登录成功
 */
class LoginSuccessEvent
