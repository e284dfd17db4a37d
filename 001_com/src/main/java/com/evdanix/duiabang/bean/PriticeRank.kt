package com.evdanix.duiabang.bean

/**
 * One row of a daily-practice paper's ranking (the rank list of the old study tab): place, user name,
 * time used (seconds) and right rate (percent).
 */
class PriticeRank(var rank: Int = 0, var username: String? = null, var useTime: Long = 0, var rightRate: String? = null)
