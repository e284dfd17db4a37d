package com.evdanix.duiba.base_core.eventbus

/**
 * EventBus 事件：退出登录成功
 */
class OutLoginSuccessEvent
