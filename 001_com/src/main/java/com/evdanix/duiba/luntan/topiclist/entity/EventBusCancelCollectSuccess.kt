package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：取消收藏成功
 */
class EventBusCancelCollectSuccess(val topicId: Long)
