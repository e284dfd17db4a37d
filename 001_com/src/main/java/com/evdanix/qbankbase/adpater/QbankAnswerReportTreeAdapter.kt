/*
 * Renders the answer report's knowledge points as a three-level tree. The outer adapter binds
 * first-level points and nests a QbankAnswerReportTreeSecondAdapter for an expanded point's
 * children, which nests a QbankAnswerReportTreeThirdAdapter in turn. Every level writes the name
 * and a coloured summary built from hasNumberMap, and the leaf level adds an accuracy line.
 * Expansion lives in each Point's isExpand flag, so it survives rebinding. A nested list is built
 * only when its parent row is bound while expanded.
 */
package com.evdanix.qbankbase.adpater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.TitlesReportAI

/**
 * Function:知识点树形列表
 */
class QbankAnswerReportTreeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_report_tree_first_point_item) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertPoint(helper, item as TitlesReportAI.Point?)
    }

    protected fun convertPoint(helper: BaseViewHolder, item: TitlesReportAI.Point?) {
        // Both counts are made into strings first because their lengths decide where the coloured
        // spans fall in the summary text.
        val hasCount = item!!.hasNumberMap["totle"].toString()
        val rightCount = item.hasNumberMap["right"].toString()
        val spanString = "共" + hasCount + "道试题,答对" + rightCount + "道"
        val span = SpannableString(spanString)
        // The offsets follow the fixed text: "共" is one character and "道试题,答对" is six. With totals
        // "12" and "9" the text is "共12道试题,答对9道", so the first span covers [1,3) and the second
        // covers [9,10). Changing either literal means changing these offsets, here and in both
        // nested adapters.
        span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_group22)), 1, 1 + hasCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_group22)), 7 + hasCount.length, 7 + hasCount.length + rightCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.qbank_report_tree_tv_name, item.pointName)
                .setText(R.id.qbank_report_tree_tv_info, span)
        // A fresh LinearLayoutManager and second-level adapter are attached on every bind of an
        // expanded row. A collapsed row attaches nothing, and stateChanges hides its list.
        if (item.isExpand) {
            val rvPoint = helper.getView<RecyclerView>(R.id.qbank_report_tree_rv_point)
            rvPoint.layoutManager = LinearLayoutManager(mContext)
            val secondPoints = item.children
            val adapter = QbankAnswerReportTreeSecondAdapter(secondPoints)
            // 点击二级知识点时展开或收起其下级列表
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { clickedAdapter, _, position ->
                val child = item.children[position]
                child.isExpand = !child.isExpand
                // Rebinding only the clicked row reruns the second-level convertPoint, which
                // builds or hides the third-level list from the flipped flag. The first-level row
                // is not rebound.
                clickedAdapter.notifyItemChanged(position)
            }
            rvPoint.adapter = adapter
        }
        // stateChanges runs on every bind, expanded or not, so a recycled view always gets the
        // visibility and icon of the current item.
        stateChanges(helper, item)
    }

    /**
     * In this BaseViewHolder, setGone's flag means visible: true shows the view and false makes it
     * GONE. An expanded point shows its connector line and child list with the collapse icon. A
     * collapsed point hides both and shows the expand icon.
     */
    fun stateChanges(helper: BaseViewHolder, item: TitlesReportAI.Point) {
        if (item.isExpand) {
            helper.setGone(R.id.qbank_report_tree_v_line, true).setGone(R.id.qbank_report_tree_rv_point, true).setImageResource(R.id.qbank_report_tree_iv_state, R.drawable.qbank_report_tree_collapse)
        } else {
            helper.setGone(R.id.qbank_report_tree_v_line, false).setGone(R.id.qbank_report_tree_rv_point, false).setImageResource(R.id.qbank_report_tree_iv_state, R.drawable.qbank_report_tree_expand)
        }
    }

    /**
     * The list passed as date becomes this adapter's data. It holds the same child objects that
     * the parent's click listener toggles by position, so positions in data and in item.children
     * match.
     */
    class QbankAnswerReportTreeSecondAdapter(date: List<TitlesReportAI.Point>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_report_tree_second_point_item, date) {

        override fun convert(helper: BaseViewHolder, item: Any?) {
            convertPoint(helper, item as TitlesReportAI.Point?)
        }

        protected fun convertPoint(helper: BaseViewHolder, item: TitlesReportAI.Point?) {
            val hasCount = item!!.hasNumberMap["totle"].toString()
            val rightCount = item.hasNumberMap["right"].toString()
            val spanString = "共" + hasCount + "道试题,答对" + rightCount + "道"
            val span = SpannableString(spanString)
            span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_group22)), 1, 1 + hasCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_group22)), 7 + hasCount.length, 7 + hasCount.length + rightCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.qbank_report_tree_tv_name, item.pointName)
                    .setText(R.id.qbank_report_tree_tv_info, span)
            if (item.isExpand) {
                val rvPoint = helper.getView<RecyclerView>(R.id.qbank_report_tree_rv_point)
                rvPoint.layoutManager = LinearLayoutManager(mContext)
                val thirdPoints = item.children
                val adapter = QbankAnswerReportTreeThirdAdapter(thirdPoints)
                rvPoint.adapter = adapter
            }
            stateChanges(helper, item)
            // When layoutPosition + 1 equals data.size, the row is the last child and its
            // connector line is hidden; for example, with three children only position 2 loses it.
            if (data.size == helper.layoutPosition + 1) {
                helper.setGone(R.id.qbank_report_tree_v_line, false)
            }
        }

        /**
         * Unlike the first level, this leaves the connector line alone, so only the last-row check
         * in convertPoint changes it.
         */
        fun stateChanges(helper: BaseViewHolder, item: TitlesReportAI.Point) {
            if (item.isExpand) {
                helper.setGone(R.id.qbank_report_tree_rv_point, true).setImageResource(R.id.qbank_report_tree_iv_state, R.drawable.qbank_report_tree_second_collapse)
            } else {
                helper.setGone(R.id.qbank_report_tree_rv_point, false).setImageResource(R.id.qbank_report_tree_iv_state, R.drawable.qbank_report_tree_second_expand)
            }
        }
    }

    /**
     * The third level is the leaf. It builds no nested list and reads no expand flag; it binds
     * only the summary, the accuracy line and the last-row line rule.
     */
    class QbankAnswerReportTreeThirdAdapter(date: List<TitlesReportAI.Point>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_report_tree_third_point_item, date) {

        override fun convert(helper: BaseViewHolder, item: Any?) {
            convertPoint(helper, item as TitlesReportAI.Point?)
        }

        protected fun convertPoint(helper: BaseViewHolder, item: TitlesReportAI.Point?) {
            val hasCount = item!!.hasNumberMap["totle"].toString()
            val rightCount = item.hasNumberMap["right"].toString()
            val spanString = "共" + hasCount + "道试题,答对" + rightCount + "道"
            val span = SpannableString(spanString)
            span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_group22)), 1, 1 + hasCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_group22)), 7 + hasCount.length, 7 + hasCount.length + rightCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // increaseOrDecline picks the change text: 1 gives "提高 " plus differAccuracRate, -1
            // gives "减少 " plus it, and anything else leaves it empty. For example, rate 60 and
            // change 10 with flag 1 show "本次正确率 60   提高 10".
            var tvInfoStr = ""
            if (item.increaseOrDecline == 1) {
                tvInfoStr = "提高 " + item.differAccuracRate
            } else if (item.increaseOrDecline == -1) {
                tvInfoStr = "减少 " + item.differAccuracRate
            } else {
                tvInfoStr = ""
            }
            helper.setText(R.id.qbank_report_tree_tv_name, item.pointName)
                    .setText(R.id.qbank_report_tree_tv_info, span)
                    .setText(R.id.qbank_report_tree_tv_accuracy_info, "本次正确率 " + item.accuracRate + "   " + tvInfoStr)
            if (data.size == helper.layoutPosition + 1) {
                helper.setGone(R.id.qbank_report_tree_v_line, false)
            }
        }
    }
}
