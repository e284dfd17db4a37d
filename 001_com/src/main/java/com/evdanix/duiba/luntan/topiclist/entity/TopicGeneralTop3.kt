package com.evdanix.duiba.luntan.topiclist.entity

/**
 * 社区首页置顶的前三条帖子
 */
class TopicGeneralTop3 : TopicGeneral()
