package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * EventBus 事件：发图 / 录音前的手机号验证结果
 */
class AudioVerifyNotify(val isVerifySuccess: Boolean)
