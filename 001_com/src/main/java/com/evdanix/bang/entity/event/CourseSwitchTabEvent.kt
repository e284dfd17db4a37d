package com.evdanix.bang.entity.event

/**
 * Note： 课程切换tab
 */
public data class CourseSwitchTabEvent(val index: Int)
