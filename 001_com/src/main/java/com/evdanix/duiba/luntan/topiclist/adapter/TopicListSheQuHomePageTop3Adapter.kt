/*
 * Binds a TopicGeneralTop3 to a row with its title, first image, a highlight label, time text and
 * reply count. Each view is looked up again on every convert. Every field is read through safe
 * calls, so a null item leaves views empty instead of failing.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.NumberFormatUtil

@Deprecated("直接用TopicListAdapter就行，这个留着吧，说不定啥时候有用了呢")
class TopicListSheQuHomePageTop3Adapter(datas: List<TopicGeneralTop3>) :
        BaseQuickAdapter<TopicGeneralTop3, BaseViewHolder>(R.layout.lt_topic_list_she_qu_home_page_top3, datas) {

    override fun convert(helper: BaseViewHolder, top: TopicGeneralTop3?) {

        // The casts to TextView or SimpleDraweeView throw if the layout's view with that id has
        // another type.
        val titleView = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_topic_title_tv) as TextView }
        val imageView = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_sdv) as SimpleDraweeView }
        val jiaJingView =
                helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_jia_jing_tv) as TextView }
        val sendDataView = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_send_topic_data_tv) as TextView }
        val replyNumView = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_reply_num_tv) as TextView }

        titleView?.text = top?.title
        val imgs = top?.imgs
        // Null or empty imgs gives "", and ["a","b"] gives "a". Only the first image is ever
        // shown.
        val imgUrl = when (imgs) {
            null -> ""
            else -> when {
                imgs.isNotEmpty() -> imgs[0]
                else -> ""
            }
        }
        imageView?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(imgUrl))
        // A null item counts as not highlighted, so the label is GONE.
        val highlighted: Boolean = top?.isHightLight ?: false
        jiaJingView?.visibility = when (highlighted) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        sendDataView?.text = top?.getDuiaTopicTime()
        // A missing reply count is formatted as 0.
        replyNumView?.text = NumberFormatUtil().formatNumberToW(top?.replyNum ?: 0)
    }
}
