package com.evdanix.duiabang.bean

/**
 * The user's own row in a daily-practice ranking: place, time used (seconds) and right rate (percent).
 */
class RankSelfInfo(var rank: Int = 0, var useTime: Long = 0, var rightRate: String = "")
