package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * EventBus 事件：手机号验证通过
 */
class VerifyNotify
