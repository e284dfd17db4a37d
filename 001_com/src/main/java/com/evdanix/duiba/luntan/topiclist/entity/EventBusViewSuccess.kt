package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：浏览数变化
 */
class EventBusViewSuccess(val newViewNum: Int, val topicId: Long)
