/*
 * Result of a like request: the topic's like count.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import java.io.Serializable

/**
 * 点赞结果
 */
class PraiseTopicResInfo : Serializable {
    var upNum: Int = 0
}
