package com.evdanix.duiba.luntan.topiclist.entity

import java.io.Serializable

/**
 * 回复我的（精选帖）
 */
class TopicSpecialRelyMe : Serializable {
    var id: Long = 0
    var topicId: Long = 0
    var content: String? = null
    var title: String? = null
    var username: String? = null
    var picUrl: String? = null
    var createTime: Long = 0
}
