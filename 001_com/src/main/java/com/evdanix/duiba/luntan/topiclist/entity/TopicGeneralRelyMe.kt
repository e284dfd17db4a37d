package com.evdanix.duiba.luntan.topiclist.entity

import java.io.Serializable

/**
 * 回复我的（普通帖）
 */
class TopicGeneralRelyMe : Serializable {
    var id: Long = 0
    var topicId: Long = 0
    var content: String? = null
    var title: String? = null
    var username: String? = null
    var picUrl: String? = null
    var createTime: Long = 0
    /** 回复的内容（带表情标记） */
    var replyContent: String? = null
    /** 0：未读 */
    var isRead: Int = 0

    /** 回复时间（yyyy-MM-dd HH:mm） */
    val duiaTopicTime: String
        get() = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(java.util.Date(createTime))
}
