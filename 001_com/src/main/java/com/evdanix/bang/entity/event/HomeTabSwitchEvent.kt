package com.evdanix.bang.entity.event

/**
 * Note：切换首页Tab
 */
data class HomeTabSwitchEvent(val index: Int)
