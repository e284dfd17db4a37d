/*
 * Shows one image per GoodsDetail in rows of the lt_item_other_persion_metal layout, putting
 * imgUrl through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion before it reaches the row's
 * SimpleDraweeView.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.ViewFinder

class OtherPersionMetalAdapter(goodsDetail: List<GoodsDetail>) : BaseQuickAdapter<GoodsDetail,BaseViewHolder>(R.layout.lt_item_other_persion_metal,goodsDetail){

    override fun convert(helper: BaseViewHolder, t: GoodsDetail?) {
        // If the item is null, null is passed to the URL helper. If itemView is null, the safe
        // calls skip the whole line and nothing is set.
        helper.itemView?.let { ViewFinder.findViewById(it, R.id.lt_other_persion_metal_sdv, SimpleDraweeView::class.java) }?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(t?.imgUrl))
    }
}
