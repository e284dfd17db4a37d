/*
 * Binds exam point items into rows showing the point name, the child count and a fire count capped
 * at 99999. convert casts each adapter item to ExamPointVo, so the data list must hold only that
 * type.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ExamPointVo

class QbankExamPointAdapter:BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_exam_point){
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindExamPoint(helper!!,item as ExamPointVo?)
    }



    protected fun bindExamPoint(helper: BaseViewHolder, vo: ExamPointVo?) {
        helper.setText(R.id.tv_ponit_name, vo?.pointName)
        helper.setText(R.id.tv_child_count, vo?.childCount.toString())
        // counts above 99999 are capped for display
        if (99999L < vo?.fireNum!!) {
            helper.setText(R.id.tv_fire_num, "99999")
        } else {
            helper.setText(R.id.tv_fire_num, vo?.fireNum.toString())
        }
    }

}
