/*
 * Binds one knowledge-point row of the answer report: a face icon from smilingFace, a mastery or
 * stage/portion text with a progress bar, the point name, and current and target difficulty
 * labels. Every item must be a non-null TitlesReportAI.Point, because convert casts it and
 * convertPoint asserts it is not null.
 */
package com.evdanix.qbankbase.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.TitlesReportAI

/**
 * Function:知识点列表
 */
class QbankAnswerReportDetailsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_report_details_item) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertPoint(helper, item as TitlesReportAI.Point?)
    }

    protected fun convertPoint(helper: BaseViewHolder, item: TitlesReportAI.Point?) {
        // smilingFace 1 shows the smile image and -1 shows the weep image. Any other value calls
        // setVisible(false), which in this library makes the icon INVISIBLE, so the row keeps its
        // space.
        if (item!!.smilingFace == 1) {
            helper.setVisible(R.id.qbank_report_details_iv_phiz, true)
            helper.setImageResource(R.id.qbank_report_details_iv_phiz, R.drawable.qbank_report_details_smile_daynight)
        } else if (item.smilingFace == -1) {
            helper.setVisible(R.id.qbank_report_details_iv_phiz, true)
            helper.setImageResource(R.id.qbank_report_details_iv_phiz, R.drawable.qbank_report_details_weep_daynight)
        } else {
            helper.setVisible(R.id.qbank_report_details_iv_phiz, false)
        }
        // Mastered points show fixed text instead of the fraction, but the bar is still set from
        // stage and portion; for example, stage 2 and portion 5 give "2/5" and a bar at 2 of max
        // 5.
        if (item.isAllMaster) {
            helper.setText(R.id.qbank_report_details_tv_progress, "已掌握")
        } else {
            helper.setText(R.id.qbank_report_details_tv_progress, item.stage.toString() + "/" + item.portion)
        }
        // Difficulty 0 maps to 易 and 1 maps to 中. Any other value, such as 2 or -1, maps to 难, and
        // this holds for both current and next difficulty.
        helper.setText(R.id.qbank_report_details_tv_name, item.pointName)
                .setText(R.id.qbank_report_details_tv_current_difficulty, if (item.difficulty == 0) "易" else if (item.difficulty == 1) "中" else "难")
                .setText(R.id.qbank_report_details_tv_target_difficulty, if (item.nextDifficulty == 0) "易" else if (item.nextDifficulty == 1) "中" else "难")
                .setProgress(R.id.qbank_report_details_pb_progress, item.stage, item.portion)
    }
}
