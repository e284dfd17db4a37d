/*
 * Binds NoteBean items to note list rows: it picks which cover view shows the picture, fills the
 * expandable text, and restores the text's expanded state after a short delay. Each row keeps its
 * pending restore Runnable as a view tag. When a recycled row is bound again, it cancels the
 * previous item's restore before scheduling its own. The state listener writes each expand or
 * collapse back into the item, so the next bind can restore it. Tapping the text opens the note
 * detail screen.
 */
package com.evdanix.note.mvp.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.note.R
import com.evdanix.note.mvp.data.NoteBean
import com.evdanix.note.mvp.ui.NoteDetailActivity
import com.evdanix.note.mvp.widget.TextViewExpandableAnimation
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.ActivityUtils

class NoteListInBookInfoAdapter(datas: List<NoteBean>) :

        BaseQuickAdapter<NoteBean, BaseViewHolder>(R.layout.note_bookinfo_rv_item, datas) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: NoteBean) {
        // When both digest and content are empty, only the second cover view shows the picture. In
        // every other case that view is hidden.
        if (item.digest.isNullOrEmpty() && item.content.isNullOrEmpty()) {
            helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover).visibility = View.GONE
            helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover_resct).visibility = View.VISIBLE
            helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover_resct).setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.picUrl))
        } else {
            helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover_resct).visibility = View.GONE
            // A row with text but no picUrl shows no cover at all.
            if (item.picUrl.isNullOrEmpty()) {
                helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover).visibility = View.GONE
            } else {
                helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover).visibility = View.VISIBLE
                helper.getView<SimpleDraweeView>(R.id.note_sdv_notecover).setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.picUrl))
            }
        }

        helper.getView<TextViewExpandableAnimation>(R.id.note_tv_detail)
                .setText(item.digest, item.content)
        //延迟恢复展开状态
        (helper.itemView.getTag(R.id.note_tv_detail) as? Runnable)?.let { helper.itemView.removeCallbacks(it) }
        // The cancel above stops a restore left over from this row's previous item. A new restore
        // is scheduled only when the item has text. A row with no text gets no restore.
        if (!(item.digest.isNullOrEmpty() && item.content.isNullOrEmpty())) {
            val restore = Runnable {
                helper.getView<TextViewExpandableAnimation>(R.id.note_tv_detail)
                        .resetState(item.isexpand, item.digest, item.content)
            }
            // The Runnable is stored under the same id as the text view, so the next bind of this
            // row can find it and cancel it.
            helper.itemView.setTag(R.id.note_tv_detail, restore)
            helper.itemView.postDelayed(restore, 100L)
        }
        // The listener is set again on every bind, so the expanded state always goes to the item
        // the row currently shows.
        helper.getView<TextViewExpandableAnimation>(R.id.note_tv_detail)
                .setOnStateChangeListener(TextViewExpandableAnimation.OnStateChangeListener { isExpanded -> item.isexpand = isExpanded })

        helper.getView<TextViewExpandableAnimation>(R.id.note_tv_detail).setOnClickListener {
            NoteDetailActivity.startActivity(mContext, item)
        }
        helper.setText(R.id.note_tv_pagenum, "第" + item.pageNo + "页")
        helper.setText(R.id.note_tv_time, ActivityUtils.covert2Date(item.updateTime, "yyyy/MM/dd   HH:mm:ss"))
    }

}
