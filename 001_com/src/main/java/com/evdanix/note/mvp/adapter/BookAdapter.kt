/*
 * Draws notebook cells. The cell at adapter position 0 ignores its item and is always the add
 * cell; every other cell shows its book.
 */
package com.evdanix.note.mvp.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.note.R
import com.evdanix.note.mvp.data.BookBean
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The notebook grid: row 0 is the "add a notebook" cell, the others a cover with the book's name.
 */
class BookAdapter(datas: List<BookBean>) : BaseQuickAdapter<BookBean, BaseViewHolder>(R.layout.note_item_book, datas) {
    override fun convert(helper: BaseViewHolder, item: BookBean) {
        val cover = helper.getView<SimpleDraweeView>(R.id.note_sdv_book)
        if (helper.adapterPosition == 0) {
            helper.setVisible(R.id.note_iv_add_book, true)
            // INVISIBLE rather than GONE keeps the cover's space, so the add cell is laid out like
            // the others.
            cover.visibility = View.INVISIBLE
            helper.setText(R.id.note_tv_book_name, "添加笔记本")
        } else {
            // Each branch sets both the add icon and the cover's visibility, because a recycled
            // holder may come from the other kind of cell.
            helper.setVisible(R.id.note_iv_add_book, false)
            cover.visibility = View.VISIBLE
            if (item.bgPicUrl.isEmpty()) {
                cover.setImageResource(R.drawable.note_default_img)
            } else {
                cover.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.bgPicUrl))
            }
            helper.setText(R.id.note_tv_book_name, item.name)
        }
    }
}
