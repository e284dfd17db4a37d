package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：电台收听数更新
 */
class EventBusDianTaiLessonedSuccess(val dianTaiVideoLessonNum: Int, val topicId: Long)
