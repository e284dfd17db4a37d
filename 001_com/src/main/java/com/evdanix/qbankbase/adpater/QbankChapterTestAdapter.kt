/*
 * Binds each chapter-test row to a PaperList.PaperListItem by writing paperName and paramC into
 * two text views. A null item passes null text, which TextView shows as empty.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList

class QbankChapterTestAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_item_chapter_test) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindChapterItem(helper,item as PaperList.PaperListItem?)
    }

    protected fun bindChapterItem(helper: BaseViewHolder, item: PaperList.PaperListItem?) {
        helper.setText(R.id.qbank_tv_chapter_name, item?.paperName)
        helper.setText(R.id.qbank_tv_chapter_num, item?.paramC)
    }
}
