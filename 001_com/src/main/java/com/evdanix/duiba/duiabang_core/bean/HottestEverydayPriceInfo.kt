package com.evdanix.duiba.duiabang_core.bean

import java.io.Serializable

/**
 * One daily practice ("每日一练") of a group: the paper, when it opens (beginDate in seconds, beginTime
 * in ms), when its answers are published (reportTime, ms), the points for the top 20 (mon), the topic
 * where it is discussed, and the user's own record on it (data, null when logged out).
 */
class HottestEverydayPriceInfo : Serializable {
    var id: Long = 0
    var groupId: Long = 0
    var paperId: Long = 0
    var title: String? = null
    var beginDate: Long = 0
    var beginTime: Long = 0
    var reportTime: Long = 0
    var mon: Int = 0
    var topicId: Long = 0
    var data: EverydayPriceTikuInfo? = null
}
