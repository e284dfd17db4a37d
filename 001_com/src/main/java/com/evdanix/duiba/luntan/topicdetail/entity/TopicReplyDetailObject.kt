/*
 * One reply's id and content, with the replying user's id and name.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import java.io.Serializable

/**
 * 一条回复的详情（reply/g-r-d）
 */
class TopicReplyDetailObject : Serializable {
    var id: Long = 0
    var content: String? = null
    var userId: Long = 0
    var username: String? = null
}
