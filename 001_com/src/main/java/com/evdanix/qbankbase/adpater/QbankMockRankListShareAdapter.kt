/*
 * Binds mock exam ranking rows for the share layout: rank, avatar, name, time and grade, plus
 * three views whose visibility depends on the row's user, VIP flag and position. Items are cast
 * without a null check, so every item must be a non-null MockListUserInfoVo.
 */
package com.evdanix.qbankbase.adpater

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.MockListUserInfoVo
import unnamed.ImageUrlUtils
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.utils.TimeUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.evdanix.qbankbase.manager.UserManager

class QbankMockRankListShareAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_moke_rank_list_share) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindMockRankItem(helper!!,item as MockListUserInfoVo)
    }

    protected fun bindMockRankItem(helper: BaseViewHolder, item: MockListUserInfoVo) {
        // Single-digit ranks are padded with a "0": rank 5 shows "05" and rank 12 shows "12".
        helper.setText(R.id.tv_rank,item.rank.toString().padStart(2, '0'))
        helper.getView<SimpleDraweeView>(R.id.iv_head)!!.setImageURI(ImageUrlUtils.getPicUrl(item.picUrl))
        helper.setText(R.id.tv_nickname, item.username)
        helper.setText(R.id.tv_time, TimeUtils.parseToMS(item.time))
        helper.setText(R.id.tv_grade, QbankUtils.formatDoubleString(item.grade) + "分")
        val ivLocation = helper.getView<ImageView>(R.id.iv_location)!!
        // The location marker shows only on the row whose userId matches the signed-in user's id.
        if (item.userId == UserManager.getUserId()) {
            ivLocation.visibility=View.VISIBLE
        } else {
            ivLocation.visibility=View.GONE
        }
        val ivVIP = helper.getView<ImageView>(R.id.iv_vip_tag)
        if (item.vip == 1) {
            ivVIP.visibility=View.VISIBLE
        } else {
            ivVIP.visibility=View.GONE
        }
        val viewLine = helper.getView<View>(R.id.v_line)!!
        // Subtracting headerLayoutCount turns the layout position into a data index. With one
        // header and five items, the last row sits at position 5, and 5 - 1 equals 5 - 1, so only
        // that row hides its divider.
        if (helper.layoutPosition -headerLayoutCount == data.size -1) {
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
        }
    }
}
