package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * EventBus 事件：打赏成功
 */
class GiftGivingSuccessEvent
