/*
 * Binds each DownCourse to the cache-manager row: name, "N个视频" plus formatted size, tick and cover
 * loaded through Glide with a default image. The edit flag and checkCount are shared by all rows.
 * checkCount is a running total changed only by the tap handler and setCheckCount, so the owner
 * sets it when ticks change any other way.
 */
package com.evdanix.duiavideomodule.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomodule.R
import unnamed.ImageUrlUtils
import unnamed.formatSizeNum

/**
 * The cache manager's rows: one downloaded course each (cover, name, lessons and size). Outside edit mode a tap
 * opens the course; in edit mode it ticks or unticks the row and reports how many are ticked.
 */
class VideoCacheManagerAdapter : BaseQuickAdapter<DownCourse, BaseViewHolder>(R.layout.video_item_cachemanager) {

    interface OnItemCheckListener {
        fun onItemClick(courseId: Long, courseName: String)

        fun onItemCheckClick(count: Int)
    }

    /**
     * Decides both whether the tick shows and what a tap does; setEdit rebinds every row so both
     * take effect at once.
     */
    private var edit = false
    private var checkCount = 0
    private var listener: OnItemCheckListener? = null

    fun setOnItemCheckListener(listener: OnItemCheckListener) {
        this.listener = listener
    }

    fun setEdit(edit: Boolean) {
        this.edit = edit
        notifyDataSetChanged()
    }

    /**
     * Replaces the total the next tap counts from; nothing is rebound.
     */
    fun setCheckCount(count: Int) {
        checkCount = count
    }

    override fun convert(helper: BaseViewHolder, item: DownCourse) {
        helper.setText(R.id.video_tv_cache_coursename, item.courseName)
        helper.setText(R.id.video_tv_cache_info, "${item.videoNum}个视频 ${item.size.formatSizeNum()}")
        // setGone's flag is visibility here, so the tick shows only in edit mode.
        helper.setGone(R.id.video_iv_cache_check, edit)
        helper.getView<ImageView>(R.id.video_iv_cache_check).isSelected = item.isCheck
        Glide.with(helper.itemView.context.applicationContext).load(ImageUrlUtils.getPicUrl(item.image))
            .placeholder(R.drawable.video_down_mc_default).error(R.drawable.video_down_mc_default)
            .into(helper.getView<ImageView>(R.id.video_iv_cache_courseimg))
        helper.itemView.setOnClickListener {
            if (edit) {
                item.isCheck = !item.isCheck
                // Ticking two rows then unticking one gives 1, 2, 1, and each new total is
                // reported.
                checkCount += if (item.isCheck) 1 else -1
                // Rebinds all rows so the changed tick is drawn.
                notifyDataSetChanged()
                listener?.onItemCheckClick(checkCount)
            } else {
                listener?.onItemClick(item.courseId, item.courseName)
            }
        }
    }
}
