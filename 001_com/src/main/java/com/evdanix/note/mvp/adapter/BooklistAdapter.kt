/*
 * Binds each search hit to a book row, falling back to a default cover and to dashes where data is
 * empty.
 */
package com.evdanix.note.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.note.R
import com.evdanix.note.mvp.data.SearchBean
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Notebooks found by a search: cover, name, author, publisher.
 */
class BooklistAdapter(datas: List<SearchBean>) : BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.note_item_search_book, datas) {
    override fun convert(helper: BaseViewHolder, item: SearchBean) {
        // Both branches set the image, so a recycled row never keeps another book's cover.
        if (item.bgPicUrl.isEmpty()) {
            helper.getView<SimpleDraweeView>(R.id.note_sdv_bookcover).setImageResource(R.drawable.note_default_img)
        } else {
            helper.getView<SimpleDraweeView>(R.id.note_sdv_bookcover).setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.bgPicUrl))
        }
        helper.setText(R.id.note_book_name, item.name)
        // ifEmpty puts dashes after the label when the author is an empty string, giving "作者：--".
        helper.setText(R.id.note_book_author, "作者：" + item.author.ifEmpty { "--" })
        helper.setText(R.id.note_book_from, "出版：" + item.publisher.ifEmpty { "--" })
    }
}
