package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：回复成功
 */
class EventBusReplySuccess(val topicId: Long)
