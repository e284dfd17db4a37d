/*
 * Detail of a featured topic, as a TopicDetailObject: title, content, coverUrl and fileUrl, like,
 * reply and view counts, listenNum and actNum, and the activity state with its join flag.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import java.io.Serializable

/**
 * 精选帖（电台 / 活动 / 资讯）详情（share/g-t-d）
 */
class TopicSpecialDetail : TopicDetailObject(), Serializable {
    var id: Long = 0
    var type: Int = 0
    var title: String? = null
    var content: String? = null
    var coverUrl: String? = null
    var fileUrl: String? = null
    var upNum: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
    var listenNum: Int = 0
    var actNum: Int = 0
    /** 活动状态 */
    var activityStatus: Int = 0
    /** 1：已参加活动 */
    var isJoin: Int = 0
}
