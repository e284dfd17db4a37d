/*
 * Binds rows of a test-record list whose labels, score panel and navigation depend on the row's
 * pagerState and on a list-wide listType. bindItem, showPaerCenter, goAnswer and getIntentType all
 * read that listType. A row in state "100" shows a score panel and opens
 * QbankAnswerReportActivity. Any other state hides the panel, and goAnswer opens
 * QbankAnswerActivity with a key chosen by state and type. getIntentType turns listType into the
 * paper-source number that both screens receive.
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
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.manager.QbankNavigator

class QbankTestRecordAdapter: BaseQuickAdapter<Any,BaseViewHolder>(R.layout.qbank_item_real_questions) {
    //试卷类型
    private var listType = 0
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as PaperList.PaperListItem?)
    }
    /**
     * 更新条目
     * @param helper
     * @param b
     */
    protected fun bindItem(helper: BaseViewHolder, b: PaperList.PaperListItem?) {
        // Reset on every bind because recycled view holders would otherwise keep a previous row's
        // visibility.
        helper.getView<View>(R.id.qbank_v_shade)?.visibility=View.GONE
        // For typeTwelve every row gets the fixed title 刷一刷 instead of its paperName.
        if(listType == FilterPopupHelper.typeTwelve)
            helper.setText(R.id.qbank_tv_test_paper_name,"刷一刷")
        else
            helper.setText(R.id.qbank_tv_test_paper_name, b?.paperName)

        val rl_center_cntent = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        val tv_right: TextView = helper.getView<TextView>(R.id.tv_tight)
        // The !! throws if the item or its pagerState is null. Only "100" gets a different label.
        when (b?.pagerState!!) {
            100.toString() -> helper.setText(R.id.qbank_tv_begin_btn, "查看报告")
            2.toString() -> helper.setText(R.id.qbank_tv_begin_btn, "继续练习")
            0.toString() -> helper.setText(R.id.qbank_tv_begin_btn, "继续练习")
            else -> {
                helper.setText(R.id.qbank_tv_begin_btn, "继续练习")
            }
        }
        if(b?.pagerState == 100.toString()){
            showPaerCenter(rl_center_cntent, helper, b, tv_right)
        }
        else{
            // INVISIBLE rather than GONE keeps the panel's space, so these rows stay the same
            // height as rows that show it.
            rl_center_cntent.visibility = View.INVISIBLE
        }
        helper.getView<TextView>(R.id.qbank_tv_begin_btn)?.setOnClickListener {
            if(b?.pagerState == 100.toString()){
                val intent = Intent(mContext, QbankAnswerReportActivity::class.java)
                intent.putExtra("QBANK_USERPAPERNUMBER", b?.paperDoId)
                //模拟考试(正式考试)为特殊类型
                if(FilterPopupHelper.typeMinusThree == listType){
                    // For the mock-exam type the report receives the row's own q as paper type.
                    // Every other type passes listType itself.
                    intent.putExtra("QBANK_PAPERTYPE", b.q)
                }
                else{
                    intent.putExtra("QBANK_PAPERTYPE", listType)
                }
                intent.putExtra("QBANK_MOKAOUNIQUE", "")
                intent.putExtra("QBANK_PAPER_SOURCE", getIntentType(listType))
                mContext.startActivity(intent)
            }else{
                goAnswer(b)
            }
        }
    }
    /**
     *
     * @param rl_center_cntent 中间tool条
     * @param helper 条目ViewHolder
     * @param item 参数
     * @param tv_right 正确率说明
     */
    private fun showPaerCenter(rl_center_cntent: RelativeLayout, helper: BaseViewHolder, item: PaperList.PaperListItem, tv_right: TextView) {
        // Types Eight, Ten and Twelve show n with a percent sign and the accuracy note. Types
        // Three, Five and MinusThree show paramC as a score with 分 and hide the note. typeTwo
        // computes a percentage. Any other type hides the panel.
        if (listType == FilterPopupHelper.typeEight || listType == FilterPopupHelper.typeTen || listType == FilterPopupHelper.typeTwelve) {
            rl_center_cntent.visibility = View.VISIBLE
            tv_right.visibility = View.VISIBLE
            helper.setText(R.id.qbank_tv_1, "%")
            helper.setText(R.id.qbank_tv_grade, item?.n)
        } else if (listType == FilterPopupHelper.typeThree || listType == FilterPopupHelper.typeFive || listType == FilterPopupHelper.typeMinusThree ) {
            rl_center_cntent.visibility = View.VISIBLE
            helper.setText(R.id.qbank_tv_grade, QbankUtils.formatIntegerString(item.paramC))
            helper.setText(R.id.qbank_tv_1, "分")
            tv_right.visibility = View.GONE
        } else if (listType == FilterPopupHelper.typeTwo) {
            rl_center_cntent.visibility = View.VISIBLE
            tv_right.visibility = View.VISIBLE
            helper.setText(R.id.qbank_tv_1, "%")
            // This is an integer percentage: chapterTestRightNum 7 and paramC "9" give 700 / 9 =
            // 77. paramC must parse as a nonzero integer, or toInt or the division throws.
            helper.setText(R.id.qbank_tv_grade, (item.chapterTestRightNum * 100 / item.paramC.toInt()).toString())
        } else {
            rl_center_cntent.visibility = View.INVISIBLE
        }
    }
    //开始做题
    private fun goAnswer(item: PaperList.PaperListItem) {
        val intent = Intent(mContext, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", getIntentType(listType))
        // State "0" starts a new paper, keyed by chaperName for typeEight and by paperNumber for
        // other types. "2" and unlisted states resume by paperDoId.
        if(item.pagerState == 2.toString()){
            intent.putExtra("QBANK_PRIMARY_KEY",item.paperDoId)
        }else if(item.pagerState == 0.toString()){
            if (listType ==FilterPopupHelper.typeEight){
                intent.putExtra("QBANK_PRIMARY_KEY",item.chaperName)
            }else{
                intent.putExtra("QBANK_PRIMARY_KEY",item.paperNumber)
            }
        }else{
            intent.putExtra("QBANK_PRIMARY_KEY",item.paperDoId)
        }
        mContext.startActivity(intent)
    }

    /**
     * Call this before rows are bound. listType stays 0 until then and is read again on every bind
     * and click.
     */
    fun setListType(type: Int) {
        listType = type
    }

    fun getIntentType(choiceType: Int):Int{
        // Branches are checked top to bottom and the first match wins. typeThree and
        // typeMinusThree therefore both yield 4, and an unmatched type yields 0.
        // QbankNavigator.getPaperType runs on each call that reaches its branches. Example:
        // typeFive returns 11.
        return when(choiceType){
            FilterPopupHelper.typeEight ->{
                1
            }
            FilterPopupHelper.typeThree->
                4
            FilterPopupHelper.typeFive->{
                11
            }
            FilterPopupHelper.typeTwo->{
                5
            }
            FilterPopupHelper.typeNine->
                9
            FilterPopupHelper.typeTen->
                2
            FilterPopupHelper.typeTwelve->
                8
            FilterPopupHelper.typeMinusThree->
                4
            QbankNavigator.getPaperType(13)->
                13
            QbankNavigator.getPaperType(15)->{
                15
            }
            else ->{
                0
            }
        }
    }
}
