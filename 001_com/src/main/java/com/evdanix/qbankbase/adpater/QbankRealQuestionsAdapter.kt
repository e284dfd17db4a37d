/*
 * Shows past exam papers, each with a start, continue or report button and a shade that blocks the
 * paper until the user has shared or, under the VIP rule, is a VIP. Tapping the shade calls
 * goShare, which shows a share dialog through the FragmentManager passed in. The button opens the
 * answer report for finished papers and goAnswer for the rest, and myType picks the paper source
 * sent to both. A completed forced share stores a flag that later binds read to hide the shade.
 */
package com.evdanix.qbankbase.adpater

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.library.duia_utils.SharePreUtil
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbanklib.api.LibConstants
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.filter.ShareHelper
import com.evdanix.qbankbase.view.QbankShareRealDialog
import com.trello.rxlifecycle2.LifecycleProvider
import com.umeng.analytics.MobclickAgent
import unnamed.AnswerJumper
import com.evdanix.qbankbase.manager.UserManager
import com.evdanix.qbankbase.manager.QbankNavigator
import java.util.HashMap

/**
 * activity is cast to LifecycleProvider in goShare, so it must implement that interface when the
 * forced share runs.
 */
class QbankRealQuestionsAdapter(private val activity: Activity, private var myType:Int, private var fm : FragmentManager) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.qbank_item_real_questions) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindRealQuestion(helper!!,item as PaperList.PaperListItem?)
    }

    protected fun bindRealQuestion(helper: BaseViewHolder, b: PaperList.PaperListItem?) {
        // The key joins "whether_share" with the current SKU and subject codes, so a share unlocks
        // only that pair; it reads false until a share completes.
        val isReal = (SharePreUtil.getBooleanData(mContext, "qbank-setting", "whether_share" + QbankNavigator.getSkuCode2() + QbankNavigator.getSubjectCode2(), false))
        var cover = helper.getView<View>(R.id.qbank_v_shade)
        if (!isReal && QbankUtils.getForceShareEnable()) {
            cover?.visibility = View.VISIBLE
        } else {
            cover?.visibility = View.GONE
        }
        //VIP权限
        if (LibConstants.VIP_CAN_DO_QBANK_REAL) {
            if (!UserManager.isVip() &&!isReal) {
                cover?.visibility = View.VISIBLE
            } else {
                cover?.visibility = View.GONE
            }
        }
        cover?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goShare()
            }
        })
        helper.setText(R.id.qbank_tv_test_paper_name,b?.paperName)
        helper.setText(R.id.qbank_tv_grade, QbankUtils.formatIntegerString(b?.paramC))
        val rlCenter = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        // pagerState must be non-null, otherwise binding throws NullPointerException.
        val pagerState: String = b?.pagerState ?: throw NullPointerException()
        // State "100" gets the report label and shows the centre block. "2", "0" and any other
        // value hide it with INVISIBLE, which keeps its space, and unknown values get the same
        // label as "2".
        if (pagerState == 100.toString()) {
            helper.setText(R.id.qbank_tv_begin_btn, "查看报告")
            rlCenter?.visibility = View.VISIBLE
        } else if (pagerState == 2.toString()) {
            helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
            rlCenter?.visibility = View.INVISIBLE
        } else if (pagerState == 0.toString()) {
            helper.setText(R.id.qbank_tv_begin_btn, "开始考试")
            rlCenter?.visibility = View.INVISIBLE
        } else {
            helper.setText(R.id.qbank_tv_begin_btn, "继续考试")
            rlCenter?.visibility = View.INVISIBLE
        }
        var beginbtn =  helper.getView<TextView>(R.id.qbank_tv_begin_btn)
        beginbtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (100.toString() == b.pagerState) {
                    val intent = Intent(mContext, QbankAnswerReportActivity::class.java)
                    intent.putExtra("QBANK_USERPAPERNUMBER", b.paperDoId)
                    intent.putExtra("QBANK_PAPERTYPE", myType)
                    intent.putExtra("QBANK_MOKAOUNIQUE", "")
                    // typeThree sends paper source 4 and every other type sends 11, the same
                    // mapping goAnswer uses, so the two must change together.
                    if (myType == FilterPopupHelper.typeThree) {
                        intent.putExtra("QBANK_PAPER_SOURCE", 4)
                    } else {
                        intent.putExtra("QBANK_PAPER_SOURCE", 11)
                    }
                    mContext.startActivity(intent)
                } else {
                    goAnswer(b)
                }
            }

        })
    }
    private fun goShare() {
        // If inflating the share layout or showing the dialog throws, the catch runs the forced
        // share instead. A completed share saves the flag that bindRealQuestion reads, while an
        // error leaves it unset.
        try {
            LayoutInflater.from(mContext).inflate(R.layout.qbank_dialog_share_real, RelativeLayout(mContext), false)
            showDialogFragment()
        } catch (e: Exception) {
            MobclickAgent.onEvent(mContext, "qbank_force_share")
            ShareHelper.getInstance().forceShare(activity as LifecycleProvider<Any>, "SHARE_SOURCE_QBANK_REAL_FORCE", activity, object : ShareSdkUtil.ShareSdkBackListener {
                override fun shareSdkBackOnComplete(platform: Platform, step: Int, res: HashMap<String, Any>) {
                    SharePreUtil.saveBooleanData(mContext, "qbank-setting", "whether_share" + QbankNavigator.getSkuCode2() + QbankNavigator.getSubjectCode2(), true)
                }

                override fun shareSdkBackOnError() {

                }
            })
        }
    }

    private fun goAnswer(item: PaperList.PaperListItem) {
        if (myType == FilterPopupHelper.typeThree) {
            // pagerState goes through toInt, so it must hold a whole number or the jump throws
            // NumberFormatException.
            AnswerJumper(mContext, 4).setPrimaryKey(item.paperNumber).setUserPaperId(item.paperDoId).setPaperState(item.pagerState.toInt()).goToAnswer()
        } else {
            AnswerJumper(mContext, 11).setPrimaryKey(item.paperNumber).setUserPaperId(item.paperDoId).setPaperState(item.pagerState.toInt()).goToAnswer()
        }
    }
    fun showDialogFragment(){
        val ft= fm.beginTransaction()
        // Removing any dialog already tagged in the same transaction keeps at most one share
        // dialog; show commits the transaction.
        val prev: Fragment? =fm.findFragmentByTag("share_real_dialog")
        if (prev!=null){ ft.remove(prev) }
        val dialog= QbankShareRealDialog()
        dialog.show(ft,"share_real_dialog")
    }
}
