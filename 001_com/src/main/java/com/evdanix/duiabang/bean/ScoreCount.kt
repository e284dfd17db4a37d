package com.evdanix.duiabang.bean

/**
 * EventBus event: the user's new reply/score count to show as a red dot.
 */
class ScoreCount(val count: String)
