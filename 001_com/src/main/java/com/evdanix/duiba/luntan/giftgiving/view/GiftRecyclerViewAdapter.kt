/*
 * Sizes and binds the gift cells of a four-column grid: the constructor computes one square-cell
 * width from the screen width, and `convert` applies that width to each recycled item view before
 * filling image, name and price. The highlighted cell follows
 * `GiftGivingBottomSheetDialog.SELECTED_GIFT`, a shared static that the adapter reads on every
 * bind.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.library.duia_utils.ScreenUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

class GiftRecyclerViewAdapter(list: MutableList<GoodsDetail>?) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.lt_item_gift_giving, list) {

    companion object {
        val GRID_ROW_NUM = 4 // 列数
        val LAYOUT_MARGIN = ScreenUtil.dip2px(ApplicationHelper.mAppContext, 4f)
    }

    /**
     * Width of one cell in pixels; the -5 start value is replaced in `init` before any item can be
     * bound.
     */
    var LAYOUT_WIDTH_HEIGHT = -5

    init {
        // Screen width minus 15dp padding on each side minus three 4dp gaps, split over four
        // cells; e.g. 1080px at density 3 gives (1080-45-45-36)/4 = 238 after integer division.
        LAYOUT_WIDTH_HEIGHT = (ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext) -  ScreenUtil.dip2px(ApplicationHelper.mAppContext, 15f) - ScreenUtil.dip2px(ApplicationHelper.mAppContext, 15f) - LAYOUT_MARGIN * (GRID_ROW_NUM - 1)) / GRID_ROW_NUM
        Log.d("GiftRecyclerViewAdapter", "PIC_WIDTH_HEIGHT = $LAYOUT_WIDTH_HEIGHT")
    }

    override fun convert(helper: BaseViewHolder, detail: GoodsDetail?) {
        val mGiftsSDV: SimpleDraweeView? = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_sdv) as SimpleDraweeView }
        val mNameTv: TextView? = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_name_tv) as TextView }
        val mPriceTv: TextView? = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_the_integral_tv) as TextView }

        // Only the width is forced; the item keeps its existing height, or 105dp when it has no
        // layout params yet.
        helper.itemView?.layoutParams = ViewGroup.LayoutParams(
                LAYOUT_WIDTH_HEIGHT,  helper.itemView?.layoutParams?.height ?: ScreenUtil.dip2px(mContext,105f))
        detail?.let {
            mGiftsSDV?.let {
                it.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(detail.imgUrl))
            }

            mNameTv?.let {
                it.text = detail.goodsName
            }

            mPriceTv?.let {
                it.text = detail.money.toString() + mContext.getString(R.string.lt_select_gift_giving_integral_text)
            }

            // Matching is by id, not by object, so a re-fetched copy of the chosen gift still
            // shows as checked; rows only change highlight when `convert` runs again.
            val isCheck = (GiftGivingBottomSheetDialog.SELECTED_GIFT?.id == detail.id)
            if (isCheck) {
                helper.itemView?.setBackgroundResource(R.drawable.lt_gift_checked_bg)
            } else {
                // The background is cleared explicitly because a recycled view may still carry the
                // checked background from a previous item.
                helper.itemView?.background = null
            }
        }
    }

}
