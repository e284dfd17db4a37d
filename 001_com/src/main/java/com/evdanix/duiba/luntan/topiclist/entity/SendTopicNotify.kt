package com.evdanix.duiba.luntan.topiclist.entity

/**
 * EventBus 事件：发帖成功
 */
class SendTopicNotify
