package com.evdanix.duiba.base_core.eventbus

/**
 * EventBus 事件：注册后首次登录成功
 */
class LoginFirstSuccessEvent
