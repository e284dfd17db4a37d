package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：点赞成功
 */
class EventBusZanSuccess(val newUpNum: Int, val topicId: Long)
