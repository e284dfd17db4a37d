/*
 * Binds TopicGeneral items into post rows and, when a removal listener is set, shows a per-row
 * option button. Tapping that button opens an action sheet, then a confirm dialog. Confirming
 * passes the row's topic id and position to the listener. removeSuccess then drops that one row,
 * and removeAllData clears the list.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import unnamed.DialogHelper

class MyPostAdapter(var context: Context, list:  List<TopicGeneral>?) :
        BaseQuickAdapter<TopicGeneral, BaseViewHolder>(R.layout.lt_activity_mine_my_post_item, list) {
    var removeClickListener: RemoveClickListener? = null
    override fun convert(helper: BaseViewHolder, item: TopicGeneral?) {
        helper.setText(R.id.activity_mine_my_post_title_tv, item?.title)
        helper.setText(R.id.activity_mine_reply_me_content_tv, item?.content)

        helper.setText(R.id.activity_mine_my_post_time_tv, item?.getDuiaTopicTime())
        helper.setText(R.id.activity_mine_my_post_categary_tv, item?.groupName)
        // The option button's visibility and click handler are applied only when a listener has
        // been set.
        if (removeClickListener != null) {
            setDeleteBtnVisible(helper)
        }
    }

    /**
     * 设置删除按钮可见

     * @param helper
     */
    private fun setDeleteBtnVisible(helper: BaseViewHolder?) {
        val deleteIv = helper?.itemView?.findViewById<View>(R.id.option_ic) as TextView?
        deleteIv?.visibility = View.VISIBLE
        // The position is read from the holder at click time, not at bind time; the !! throws if
        // the helper is null.
        deleteIv?.setOnClickListener { openSelDialog(helper?.position!!) }
    }


    /**
     * 打开选择对话框

     * @param position
     */
    private fun openSelDialog(position: Int) {
        // The position stays fixed while the dialogs are open, and mData is read only on confirm.
        // For example, confirming on row 2 sends (mData[2].id, 2).
        ActionSheetDialog(context).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue) { _ ->
                    DialogHelper.showTwoChoseDialog(context,
                            "取消",
                            "确认",
                            "确认删除？",
                            false,
                            {
                                // 确认后永久删除帖子
                                removeClickListener?.OnRemoveClickListener(mData[position].id, position)
                            },
                            {})
                }
                .show()
    }

    /**
     * 删除所有数据
     */
    fun removeAllData() {
        mData.clear()
        // Every row is gone, so the whole list is redrawn instead of removed item by item.
        notifyDataSetChanged()
    }

    /**
     * 删除帖子成功
     *
     * @param pos
     */
    fun removeSuccess(pos: Int) {
        // removeAt throws if pos is outside mData. Removing one item lets the list update just
        // that row.
        mData.removeAt(pos)
        notifyItemRemoved(pos)
    }

    /**
     * 设置删除帖子的监听

     * @param removeClickListener
     */
    fun setRemoveListener(removeClickListener: RemoveClickListener) {
        this.removeClickListener = removeClickListener
    }

    /**
     * 删除监听
     */
    interface RemoveClickListener {
        /**
         * Receives the topic id to delete and the row position, which is the value to pass to
         * removeSuccess.
         */
        fun OnRemoveClickListener(id: Long, pos: Int)
    }
}
