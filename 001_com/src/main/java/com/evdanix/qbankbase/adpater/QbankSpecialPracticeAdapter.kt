/*
 * Binds special practice papers: the name, a hot count capped at 99999, and two circular progress
 * bars with matching text for the test part and the right part.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.duiavideomiddle.view.CircleProgressBar

class QbankSpecialPracticeAdapter:BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_special_practice){
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindSpecialPractice(helper!!,item as PaperList.PaperListItem?)

    }

    protected fun bindSpecialPractice(helper: BaseViewHolder, item: PaperList.PaperListItem?) {
        var progressBar: CircleProgressBar?
        helper.setText(R.id.qbank_tv_specal_name, item?.paperName)
        item?.paramC
        // hot counts above 99999 are capped for display
        if (item?.paramC!!.toLong() > 99999) {
            helper.setText(R.id.qbank_tv_hot, 99999.toString())
        } else {
            helper.setText(R.id.qbank_tv_hot, item?.paramC.toString())
        }
        progressBar = helper.getView<CircleProgressBar>(R.id.qbank_progress_test_part)
        // specalPart must be non-null, since the elvis falls through to null!!, which throws; the
        // same holds for rigthPart below.
        progressBar?.setProgress(item?.specalPart ?: null!!)
        helper.setText(R.id.qbank_tv_test_part, item?.specalPart.toString())
        // progressBar is reused for the second bar, so it no longer points at the test-part view.
        progressBar = helper.getView<CircleProgressBar>(R.id.qbank_progress_right_part)
        progressBar?.setProgress(item?.rigthPart?:null!!)
        helper.setText(R.id.qbank_tv_right_part, item?.rigthPart.toString())
    }

}
