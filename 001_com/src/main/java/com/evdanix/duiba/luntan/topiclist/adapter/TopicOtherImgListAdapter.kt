/*
 * Shows a topic's extra images as equal squares whose side is worked out once from the screen
 * width. When a list has exactly four images, the NULL_IMG_URL marker is inserted at index 2, both
 * at construction and in setNewData. The change is made in the caller's own list. convert draws
 * the marker cell with a white background drawable instead of loading a URL.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.ScreenUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log
import unnamed.ViewFinder

class TopicOtherImgListAdapter(imgList: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.lt_item_topic_other_img, imgList) {

    companion object Companion {

        val NULL_IMG_URL: String = "PM says the location should be blank"
        /**
         * Computed once, when the companion is first used, as 4dp in pixels from the application
         * context.
         */
        val PIC_MARGIN: Int = ScreenUtil.dip2px(ApplicationHelper.mAppContext, 4.0f)
    }

    /**
     * Replaced in init before any row is bound.
     */
    var PIC_WIDTH_HEIGHT: Int = -5

    init {
        (PIC_MARGIN).apply {
            Log.d("TopicOtherImgListAdapter", "左右边距为 = $this")
            when (imgList.size) {
                4 -> imgList.add(2, NULL_IMG_URL)
            }
            // Example: a 1080px screen at density 3 gives 15dp = 45px and the margin = 12px, so
            // (1080 − 45 − 45 − 12 − 12) / 3 = 322px per side.
            val equalMarginPadding = (ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext) -
                    ScreenUtil.dip2px(ApplicationHelper.mAppContext, 15.0f) -
                    ScreenUtil.dip2px(ApplicationHelper.mAppContext, 15.0f) - this - this) / 3
            PIC_WIDTH_HEIGHT = equalMarginPadding
            Log.d("TopicOtherImgListAdapter", "PIC_WIDTH_HEIGHT = $PIC_WIDTH_HEIGHT")
        }
    }


    override fun convert(helper: BaseViewHolder, url: String?) {

        // The square size is reapplied on every bind, replacing whatever layout params the
        // inflated view had.
        helper.itemView?.let { ViewFinder.findViewById(it, R.id.lt_item_topic_other_img_sdv, SimpleDraweeView::class.java) }?.layoutParams =
                ViewGroup.LayoutParams(PIC_WIDTH_HEIGHT, PIC_WIDTH_HEIGHT)

        when (url) {
            // when compares with equals, so only a string equal to NULL_IMG_URL takes the blank
            // branch.
            NULL_IMG_URL -> helper.itemView?.let { ViewFinder.findViewById(it, R.id.lt_item_topic_other_img_sdv, SimpleDraweeView::class.java) }
                    ?.setActualImageResource(R.drawable.lt_topic_list_bg_white)
            else -> helper.itemView?.let { ViewFinder.findViewById(it, R.id.lt_item_topic_other_img_sdv, SimpleDraweeView::class.java) }
                    ?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url))
        }

    }

    /**
     * Applies the same four-image insertion to new data. A null list or any other size is passed
     * on unchanged.
     */
    override fun setNewData(list: MutableList<String>?) {
        if (list != null && list.size == 4) {
            list.add(2, NULL_IMG_URL)
        }
        super.setNewData(list)
    }
}
