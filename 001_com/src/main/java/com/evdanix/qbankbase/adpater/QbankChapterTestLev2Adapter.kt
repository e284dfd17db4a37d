/*
 * Binds a chapter-level test paper row and opens the matching screen when its button is tapped.
 * The row layout and the button label follow pagerState, which is compared as a string. State
 * "100" shows the grade area and opens QbankAnswerReportActivity. Every other state hides the
 * grade area and opens QbankAnswerActivity through goAnswer, with a key chosen by state. Both
 * screens receive paper source 5.
 */
package com.evdanix.qbankbase.adpater

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity
import com.evdanix.qbankbase.filter.FilterPopupHelper

class QbankChapterTestLev2Adapter() :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_item_real_questions) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindTestItem(helper,item as PaperList.PaperListItem?)
    }

    protected fun bindTestItem(helper: BaseViewHolder, itemData: PaperList.PaperListItem?) {
        val v_shade = helper.getView<View>(R.id.qbank_v_shade)
        // The shade is hidden and the right-hand text is shown on every bind, so a recycled row
        // starts from the same look.
        v_shade?.visibility = View.GONE
        helper.setText(R.id.qbank_tv_test_paper_name, itemData?.paperName)
        helper.setText(R.id.qbank_tv_1, "%")
        val viewcenter = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        val textView = helper.getView<TextView>(R.id.tv_tight)
        textView.visibility=View.VISIBLE

        // pagerState must be non-null here, or the assertion throws. INVISIBLE rather than GONE
        // keeps the space the centre layout takes.
        if (itemData?.pagerState!! == 100.toString()) {
            helper.setText(R.id.qbank_tv_grade, itemData?.n.toString())
            helper.setText(R.id.qbank_tv_begin_btn, "查看报告")
            viewcenter.visibility=View.VISIBLE
        } else {
            // "2" and any unlisted state share the continue label; only "0" gets the start label.
            if (itemData!!.pagerState == 2.toString()) {
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                viewcenter.visibility=View.INVISIBLE
            }  else if (itemData.pagerState == 0.toString()) {
                helper.setText(R.id.qbank_tv_begin_btn, "开始考试")
                viewcenter.visibility=View.INVISIBLE
            } else {
                helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
                viewcenter.visibility=View.INVISIBLE
            }
        }

        val mBtnBegin=helper.getView<TextView>(R.id.qbank_tv_begin_btn)
        if (null != mBtnBegin) {
            // The listener checks pagerState when tapped, not when bound. The report path always
            // sends typeTwo as the paper type and an empty QBANK_MOKAOUNIQUE.
            mBtnBegin.setOnClickListener {
                if (itemData!!.pagerState == 100.toString()) {
                    val intent = Intent(mContext,QbankAnswerReportActivity::class.java)
                    intent.putExtra("QBANK_USERPAPERNUMBER", itemData.paperDoId)
                    intent.putExtra("QBANK_PAPERTYPE", FilterPopupHelper.typeTwo)
                    intent.putExtra("QBANK_MOKAOUNIQUE", "")
                    intent.putExtra("QBANK_PAPER_SOURCE", 5)
                    mContext.startActivity(intent)
                } else {   //未完成或者未开始
                    goAnswer(itemData)
                }
            }
        }
    }

    /**
     * QBANK_PRIMARY_KEY depends on state: "0" sends paperNumber, while "2" and any other value,
     * for example "7", send paperDoId.
     */
    private fun goAnswer(itemData: PaperList.PaperListItem) {
        val intent = Intent(mContext,QbankAnswerActivity ::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", 5)
        //0：未开始（papernumber） 2：未做完（userpapernumber） 100：做完（userpapernumber）
        if (itemData.pagerState == 2.toString()) {
            intent.putExtra("QBANK_PRIMARY_KEY", itemData.paperDoId)
        } else if (itemData.pagerState == 0.toString()) {
            intent.putExtra("QBANK_PRIMARY_KEY", itemData.paperNumber)
        } else {
            intent.putExtra("QBANK_PRIMARY_KEY", itemData.paperDoId)
        }
        mContext.startActivity(intent)
    }
}
