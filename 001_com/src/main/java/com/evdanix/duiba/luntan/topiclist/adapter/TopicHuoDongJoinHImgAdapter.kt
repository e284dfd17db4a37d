/*
 * Shows each TopicSpecial.UsersListBean as its picture only, in rows of the
 * lt_item_topic_huodong_head_img layout.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.ViewFinder

class TopicHuoDongJoinHImgAdapter(imgUsersListBeans: List<TopicSpecial.UsersListBean>) : BaseQuickAdapter<TopicSpecial.UsersListBean,BaseViewHolder>(R.layout.lt_item_topic_huodong_head_img,imgUsersListBeans){

    override fun convert(helper: BaseViewHolder, bean: TopicSpecial.UsersListBean?) {
        // picUrl goes through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion before it is set. A
        // null bean passes null, and a null itemView skips the line.
        helper.itemView?.let { ViewFinder.findViewById(it, R.id.lt_item_topic_huodong_head_img_sdv, SimpleDraweeView::class.java) }?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(bean?.picUrl))
    }
}
