/*
 * Binds one chapter cell of the grid: its name, an icon and a star rating derived from e. The
 * typeModel flag, passed in by QbankXqAdapter, decides whether the rating bar is shown and whether
 * isCanDo gates the icon and rating.
 */
package com.evdanix.qbankbase.adpater

import android.view.View
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.XqVo
import com.evdanix.qbankbase.filter.QbankUtils

class QbankXqChapterAdapter(modle: Boolean): BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_xq_chapter) {
    var typeModel: Boolean = modle

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as XqVo)
    }

    protected fun bindItem(helper: BaseViewHolder, item: XqVo) {
        val pos = helper.layoutPosition - headerLayoutCount
        helper.setText(R.id.tv_chapter_name, item.b)
        val qbank_rb_xq = helper.getView<RatingBar>(R.id.qbank_rb_xq)
        if (typeModel) {
            //考试模式只显示学情
            qbank_rb_xq.visibility = View.GONE
            // The icon argument is abs(a.hashCode() + pos), so the same chapter at the same
            // position keeps its icon across rebinds. The rating is still set even though the bar
            // is hidden.
            helper.setImageResource(R.id.qbank_iv_xq_icon, QbankUtils.pickIllustration(Math.abs(item.a.hashCode()+pos)))
            parseRating(item, qbank_rb_xq)
        } else {
            qbank_rb_xq.visibility = View.VISIBLE
            if (item.isCanDo) {
               //学情和可以做题
                helper.setImageResource(R.id.qbank_iv_xq_icon, QbankUtils.pickIllustration(Math.abs(item.a.hashCode()+pos)))
                parseRating(item, qbank_rb_xq)
            } else {
                // Locked chapters get a fixed icon and zero stars, whatever their e.
                helper.setImageResource(R.id.qbank_iv_xq_icon, R.drawable.qbank_xq_37)
                qbank_rb_xq.rating = 0f
            }
        }
    }

    private fun parseRating(item: XqVo, qbank_rb_xq: RatingBar) {
        // e below 30 gives 0 stars, 30–59 gives 1, 60–89 gives 2, and 90 or more gives 3. For
        // example, an e of 75 gives 2 stars.
        if (item.e >= 30 && item.e < 60) {
            qbank_rb_xq.rating = 1f
        } else if (item.e >= 60 && item.e < 90) {
            qbank_rb_xq.rating = 2f
        } else if (item.e >= 90) {
            qbank_rb_xq.rating = 3f
        } else {
            qbank_rb_xq.rating = 0f
        }
    }
}
