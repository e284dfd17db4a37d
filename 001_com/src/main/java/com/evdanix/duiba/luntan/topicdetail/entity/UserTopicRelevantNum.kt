/*
 * Immutable monthly tally of a user's forum activity, numbered by mon: topics posted, replies,
 * shared topics and replies, collections and collection shares.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

data class UserTopicRelevantNum(
        /**
         *当前月份
         */
        val mon : Int,

        /**
         *当月发帖
         */
        val topicNum : Int,

        /**
         *当月回帖
         */
        val replyNum : Int,

        /**
         *当月分享帖
         */
        val shareTopicNum : Int,

        /**
         *当月分享回帖
         */
        val shareReplyNum : Int,

        /**
         *当月收藏
         */
        val collectNum : Int,

        /**
         *当月分享
         */
        val collectShareNum : Int
)
