/*
 * Binds third-level exam points: each row shows the point name and hands the point's level to
 * QbankUtils, which fills the star container.
 */
package com.evdanix.qbankbase.adpater

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.filter.QbankUtils

class QbankExamPointLev3Adapter:BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_exam_point_lev3){
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindExamPointLev3(helper!!,item as ExamPointVo?)
    }

    protected fun bindExamPointLev3(helper: BaseViewHolder, vo: ExamPointVo?){
        helper.setText(R.id.tv_lev3_name,vo?.pointName)
        // Passes level plus one, so level 2 is passed as 3; level must be non-null or the !!
        // throws.
        QbankUtils.showDifficultyStars(vo?.level!! + 1, helper.getView<LinearLayout>(R.id.ll_star), mContext)
    }

}
