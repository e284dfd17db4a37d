/*
 * Binds each answered-paper record to one row of the record layout; the list starts empty and is
 * filled through the base adapter.
 */
package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.QuestionRecordEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the answered-papers list: name, when, how far, and the accuracy once finished.
 */
class QbankQuestionRecordAdapter : BaseQuickAdapter<QuestionRecordEntity, BaseViewHolder>(R.layout.nqbank_item_question_record, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: QuestionRecordEntity) {
        helper.setText(R.id.qbank_tv_record_name, item.paperName)
        // doTime is read as epoch milliseconds and shown in the device's time zone.
        helper.setText(R.id.qbank_tv_record_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.doTime)))
        // State 100 shows the accuracy; any other state shows progress, so 12 of 40 done reads "已做
        // 12/40".
        helper.setText(R.id.qbank_tv_record_state,
            if (item.state == 100) "正确率 ${item.accuracy}%" else "已做 ${item.doCount}/${item.totalCount}")
    }
}
