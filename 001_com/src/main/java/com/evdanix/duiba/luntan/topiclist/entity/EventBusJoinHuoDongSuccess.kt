package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：参加活动成功
 */
class EventBusJoinHuoDongSuccess(val newHuoDongJoinNum: Int, val topicId: Long)
