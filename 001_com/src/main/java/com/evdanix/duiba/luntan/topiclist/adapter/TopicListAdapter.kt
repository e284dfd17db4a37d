/*
 * Binds a mixed list of forum topics. init maps six item types to four layouts, with three special
 * kinds sharing one layout. The base adapter picks a layout from each item's getItemType, and
 * convert fills the views by the holder's type. Every item is cast to TopicPublic for its title
 * and counters, and the radio and special types are also cast to TopicSpecial, so an item of
 * another class throws ClassCastException. Counts are shown through
 * NumberFormatUtil.formatNumberToW.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import androidx.recyclerview.widget.RecyclerView
import unnamed.NumberFormatUtil

/**
 * 帖子列表（ForumListRV）的多类型条目：普通帖、电台、活动、资讯、未知精选、社区首页置顶
 */
class TopicListAdapter(val forumListRV: RecyclerView, datas: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas.toMutableList()) {

    companion object {
        /**
         * Reuses TopicGeneral's value (0), so it matches what TopicGeneral.getItemType returns.
         * The special and top items must return 1 to 5 for their layouts to be chosen.
         */
        const val TOPOC_ITEM_TYPE_GENERAL = TopicGeneral.ITEM_TYPE_GENERAL
        const val TOPOC_ITEM_TYPE_DIANTAI = 1
        const val TOPOC_ITEM_TYPE_HUODONG = 2
        const val TOPOC_ITEM_TYPE_ZIXUN = 3
        const val TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL = 4
        const val TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3 = 5
    }

    init {
        addItemType(TOPOC_ITEM_TYPE_GENERAL, R.layout.lt_item_topic_list_general)
        addItemType(TOPOC_ITEM_TYPE_DIANTAI, R.layout.lt_item_topic_list_diantai)
        // Activities, news and unknown specials share one layout and differ only in how convert
        // fills it.
        addItemType(TOPOC_ITEM_TYPE_HUODONG, R.layout.lt_item_topic_list_special)
        addItemType(TOPOC_ITEM_TYPE_ZIXUN, R.layout.lt_item_topic_list_special)
        addItemType(TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL, R.layout.lt_item_topic_list_special)
        addItemType(TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3, R.layout.lt_item_topic_list_top3)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val topic = item as TopicPublic
        // Every type sets the title, and a null title becomes empty text so a recycled view does
        // not keep an old title.
        helper.setText(R.id.lt_item_topic_list_title_tv, topic.title ?: "")
        when (helper.itemViewType) {
            // The top-three item shows only its title.
            TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3 -> {
            }
            TOPOC_ITEM_TYPE_DIANTAI -> {
                val special = topic as TopicSpecial
                helper.setText(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv, NumberFormatUtil().formatNumberToW(special.listenNum))
                // Taps on the picture area go to the adapter's child-click listener along with the
                // row position.
                helper.addOnClickListener(R.id.lt_item_topic_list_dianta_pic_layout)
            }
            TOPOC_ITEM_TYPE_HUODONG, TOPOC_ITEM_TYPE_ZIXUN, TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL -> {
                val special = topic as TopicSpecial
                helper.setText(R.id.lt_item_topic_list_type_tv, topic.typeName ?: "")
                helper.setText(R.id.lt_item_topic_list_huodong_join_num_tv, NumberFormatUtil().formatNumberToW(special.actNum))
                // The join count is visible only for activities; news and unknown specials hide
                // it.
                helper.setGone(R.id.lt_item_topic_list_huodong_join_num_tv, helper.itemViewType == TOPOC_ITEM_TYPE_HUODONG)
                helper.setText(R.id.lt_item_topic_list_zan_num_tv, NumberFormatUtil().formatNumberToW(topic.upNum))
                helper.setText(R.id.lt_item_topic_list_read_num_tv, NumberFormatUtil().formatNumberToW(topic.viewNum))
                helper.setText(R.id.lt_item_topic_list_common_num_tv, NumberFormatUtil().formatNumberToW(topic.replyNum))
            }
            else -> {
                // The cast check guards the content, author and time fields; the counters below
                // are set for any TopicPublic.
                if (topic is TopicGeneral) {
                    helper.setText(R.id.lt_item_topic_list_content_tv, topic.content ?: "")
                    helper.setText(R.id.lt_item_topic_list_user_name_tv, topic.username ?: "")
                    helper.setText(R.id.lt_item_topic_list_time_tv, topic.duiaTopicTime ?: "")
                }
                helper.setText(R.id.lt_item_topic_list_zan_num_tv, NumberFormatUtil().formatNumberToW(topic.upNum))
                helper.setText(R.id.lt_item_topic_list_read_num_tv, NumberFormatUtil().formatNumberToW(topic.viewNum))
                helper.setText(R.id.lt_item_topic_list_common_num_tv, NumberFormatUtil().formatNumberToW(topic.replyNum))
            }
        }
    }
}
