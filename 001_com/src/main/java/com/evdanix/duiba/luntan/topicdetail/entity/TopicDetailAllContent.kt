/*
 * Topic state from the detail page, with every value as a string. praise, collect and join have no
 * storage of their own; they read and write isPraise, isCollect and isJoin.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * 帖子详情页 H5 通过 allContent 回传的帖子信息（数值类字段为字符串）
 */
class TopicDetailAllContent {
    /** "1" 可回复 */
    var replyStatus: String = ""
    /**
     * Kotlin would name this setter setPraise, which clashes on the JVM with the praise setter
     * below. Renaming it to setIsPraise avoids the clash; the same holds for isCollect and isJoin.
     */
    @set:JvmName("setIsPraise")
    var isPraise: String = ""
    var upNum: String = ""
    @set:JvmName("setIsCollect")
    var isCollect: String = ""
    @set:JvmName("setIsJoin")
    var isJoin: String = ""
    var replyNum: String = ""
    var viewNum: String = ""
    /** 发帖人 id */
    var topicCreator: String = ""
    var title: String? = null
    var topicContent: String? = null
    /** isPraise 的另一名字（由详情接口转来时写入） */
    var praise: String
        get() = isPraise
        set(value) { isPraise = value }
    var collect: String
        get() = isCollect
        set(value) { isCollect = value }
    var join: String
        get() = isJoin
        set(value) { isJoin = value }
    /** 活动状态 */
    var activityStatus: Int = 0
}
