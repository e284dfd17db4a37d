/*
 * Binds each paper row of a second-level special-practice list and routes its button to either the
 * answer report or the answering screen. convert casts the untyped item and hands it to bindItem,
 * which sets the connector lines and the labels by pagerState, then installs a click listener. The
 * listener opens QbankAnswerReportActivity for state "100" and otherwise calls goAnswer.
 * pagerState is a string, compared against "100", "2" and "0".
 */
package com.evdanix.qbankbase.adpater

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity
import com.evdanix.qbankbase.filter.FilterPopupHelper

class QbankSpecialPracticeLev2Adapter: BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_special_practice_lev2) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as PaperList.PaperListItem?)
    }

    /**
     * 开始做题
     * @param item
     */
    private fun goAnswer(item: PaperList.PaperListItem?) {
        // Paper source is fixed at 1 here. The primary key depends on pagerState: "2" and any
        // unlisted state send paperDoId, while "0" sends chaperName.
        val it = Intent(mContext, QbankAnswerActivity::class.java)
        it.putExtra("QBANK_PAPER_SOURCE", 1)
        if(item?.pagerState == 2.toString()){
            it.putExtra("QBANK_PRIMARY_KEY",item?.paperDoId)
        }else if(item?.pagerState == 0.toString()){
            it.putExtra("QBANK_PRIMARY_KEY",item?.chaperName)
        }else{
            it.putExtra("QBANK_PRIMARY_KEY",item?.paperDoId)
        }
        mContext.startActivity(it)
    }
    /**
     * 填充条目
     * @param helper
     * @param b
     */
    protected fun bindItem(helper: BaseViewHolder, b: PaperList.PaperListItem?) {
        // Subtracting headerLayoutCount makes pos index into mData, so the first data row hides
        // its upper connector and the last hides its lower one; a list with one item hides both.
        val pos = helper.layoutPosition - headerLayoutCount
        if (pos == 0) {
            helper.getView<View>(R.id.qbank_up_line)?.visibility = View.INVISIBLE
        } else {
            helper.getView<View>(R.id.qbank_up_line)?.visibility = View.VISIBLE
        }
        if (pos == mData.size - 1) {
            helper.getView<View>(R.id.qbank_down_line)?.visibility = View.INVISIBLE
        } else {
            helper.getView<View>(R.id.qbank_down_line)?.visibility = View.VISIBLE
        }
        // The !! throws if the item or its pagerState is null. Only "100" reads as view report and
        // only "0" as random practice; "2" and every other state read as continue practice.
        when (b?.pagerState!!) {
            100.toString() -> {
                helper.setText(R.id.qbank_tv_random_practice, "查看报告")
            }
            2.toString() -> {
                helper.setText(R.id.qbank_tv_random_practice, "继续练习")
            }
            0.toString() ->{
                helper.setText(R.id.qbank_tv_random_practice, "随机练习")
            }
            else -> {
                helper.setText(R.id.qbank_tv_random_practice, "继续练习")
            }
        }
        helper.setText(R.id.qbank_tv_special_lev2_title, b?.paperName)
        helper.setText(R.id.qbnak_tv_practice_time, "已练习次数 " + b.m)
        helper.setText(R.id.qbank_tv_ave_right, "平均正确率 " + b.n + "%")
        // pagerState is checked again when the button is clicked, not when the row is bound, so
        // the branch follows the item's state at that moment.
        helper.getView<TextView>(R.id.qbank_tv_random_practice).setOnClickListener {
            when (b?.pagerState!!) {
                100.toString() -> {
                    val intent = Intent(mContext, QbankAnswerReportActivity::class.java)
                    intent.putExtra("QBANK_USERPAPERNUMBER", b!!.paperDoId)
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupHelper.typeEight)
                    intent.putExtra("QBANK_MOKAOUNIQUE", "")
                    intent.putExtra("QBANK_PAPER_SOURCE", 1)
                    mContext.startActivity(intent)
                }
                else -> {
                    goAnswer(b)
                }
            }
        }
    }
}
