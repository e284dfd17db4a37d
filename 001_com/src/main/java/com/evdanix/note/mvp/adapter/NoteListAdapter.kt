package com.evdanix.note.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.note.R
import com.evdanix.note.mvp.data.SearchBean
import unnamed.ActivityUtils

/**
 * Notes found by a search: the note's text, its book and page, when it was changed.
 */
class NoteListAdapter(datas: List<SearchBean>) : BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.note_item_search_note, datas) {
    override fun convert(helper: BaseViewHolder, item: SearchBean) {
        helper.setText(R.id.note_tv_detail, item.digest.ifEmpty { item.content })
        helper.setText(R.id.note_tv_bookname, item.bookName)
        helper.setText(R.id.note_tv_pagenum, "第" + item.pageNo + "页")
        helper.setText(R.id.note_tv_time, ActivityUtils.covert2Date(item.updateTime, "yyyy/MM/dd"))
    }
}
