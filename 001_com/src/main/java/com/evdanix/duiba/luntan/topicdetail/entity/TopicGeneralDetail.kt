/*
 * Detail of an ordinary topic, as a TopicDetailObject: id, type and type name, title, content, and
 * like, reply and view counts.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import java.io.Serializable

/**
 * 普通帖详情（topic/g-t-d）
 */
class TopicGeneralDetail : TopicDetailObject(), Serializable {
    var id: Long = 0
    var type: Int = 0
    var typeName: String? = null
    var title: String? = null
    var content: String? = null
    var upNum: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
}
