package com.evdanix.bang.entity.event

/**
 * Note：C牌微信通知变化事件
 */
data class CPushChangeEvent(val state: Boolean)
