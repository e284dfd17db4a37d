package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

/**
 * 社区首页置顶的前三条帖子
 */
class TopicGeneralTop3 : TopicGeneral() {
    override fun getItemType(): Int = TopicListAdapter.TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3
}
