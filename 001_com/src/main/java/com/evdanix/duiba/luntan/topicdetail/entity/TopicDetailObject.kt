/*
 * Holds the current user's praise and collect flags for a topic as 0/1 ints, along with reply
 * status and creator id. The companion turns those ints into booleans.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

import com.evdanix.duiba.base_core.kt.ext.toIntNoException

open class TopicDetailObject {

    //帖子是否已点赞
    var isPraise: Int = 0
    //帖子是否已收藏
    var isCollect: Int = 0

    //帖子回复状态
    var replyStatus: Int = "1".toIntNoException()

    //帖子创建者id
    var creator: Long = 0L

    companion object {

        val IS_PRAISE_NO_PRAISE = 0
        val IS_PRAISE_ALREADY_PRAISE = 1

        val IS_COLLECT_NO_COLLECT = 0
        val IS_COLLECT_ALREADY_COLLECT = 1

        /**
         * Only 1 gives true; 0 and any other value, such as -1 or 2, give false.
         */
        fun isPraiseWithIsPraise(isPraise: Int) : Boolean{
            return when(isPraise){
                IS_PRAISE_NO_PRAISE->false
                IS_PRAISE_ALREADY_PRAISE->true
                else->false
            }
        }

        /**
         * Same mapping for the collect flag: only 1 yields true.
         */
        fun isCollectWithIsCollect(isCollect: Int) : Boolean{
            return when(isCollect){
                IS_COLLECT_NO_COLLECT->false
                IS_COLLECT_ALREADY_COLLECT->true
                else->false
            }
        }
    }

}
