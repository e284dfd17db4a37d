package com.evdanix.qbankbase.adpater

import android.app.Activity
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
import com.evdanix.qbankbase.manager.QbankNavigator
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.filter.FilterPopupHelper
import com.evdanix.qbankbase.filter.QbankUtils
import com.evdanix.qbankbase.filter.ShareHelper
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity
import com.evdanix.qbankbase.view.QbankShareRealDialog
import com.evdanix.qbanklib.api.LibConstants
import com.trello.rxlifecycle2.LifecycleProvider

import java.util.HashMap

/**
 * Binds exam papers to list rows, each showing the paper name, a formatted paramC value and an
 * action button whose label and target depend on the paper's pagerState string. A shade covers the
 * row while sharing is required and the share flag for the current SKU and subject is unset.
 * Tapping the shade tries the share dialog and otherwise falls back to a forced share that sets
 * the flag on completion. The button opens the report for state "100" and the answer screen
 * otherwise.
 */
class QbankRealQuestionsAdapter(private val activity: Activity,
                                 private var paperType:Int,
                                 private var  fragmentManager: FragmentManager)
    : BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder>(R.layout.qbank_item_real_questions) {


    override fun convert(helper: BaseViewHolder?, item: PaperList.PaperListItem?) {
        bindView(helper, item)
    }

    protected fun bindView(helper: BaseViewHolder?, item: PaperList.PaperListItem?) {
        // The key is whether_share plus the SKU code plus the subject code, so the flag is kept
        // separately for each pair and defaults to false.
        val share = SharePreUtil.getBooleanData(mContext, "qbank-setting", "whether_share" + QbankNavigator.getSkuCode2() + QbankNavigator.getSubjectCode2(), false)
        val mShadeView = helper?.getView<View>(R.id.qbank_v_shade)
        if (!share && LibConstants.NEED_SHARE) {
            mShadeView?.visibility = View.VISIBLE
        } else {
            mShadeView?.visibility = View.GONE
        }
        // The listener is set even when the shade is hidden; a GONE view receives no taps.
        mShadeView?.setOnClickListener { forceShare() }
        helper?.setText(R.id.qbank_tv_test_paper_name, item?.paperName)
        helper?.setText(R.id.qbank_tv_grade, QbankUtils.formatIntegerString(item?.paramC))
        // The !! throws if helper is null, so the earlier safe calls only delay that failure. A
        // null item or pagerState likewise throws on the next line.
        val centerLayout = helper?.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        val pagerState = item?.pagerState!!
        // States are compared as strings. "100" shows the report label and the center layout; "2"
        // and "4" show the continue label; "0" shows the start label; any other value shows the
        // unknown-state label.
        if (pagerState == 100.toString()) {
            helper?.setText(R.id.qbank_tv_begin_btn, "查看报告")
            centerLayout.visibility = View.VISIBLE
        } else if (pagerState == 2.toString()) {
            helper?.setText(R.id.qbank_tv_begin_btn, "继续考试")
            centerLayout.visibility = View.INVISIBLE
        } else if (pagerState == 0.toString()) {
            helper?.setText(R.id.qbank_tv_begin_btn, "开始考试")
            centerLayout.visibility = View.INVISIBLE
        } else if (pagerState == 4.toString()) {
            helper?.setText(R.id.qbank_tv_begin_btn, "继续考试")
            centerLayout.visibility = View.INVISIBLE
        } else {
            helper?.setText(R.id.qbank_tv_begin_btn, "未知状态")
            centerLayout.visibility = View.INVISIBLE
        }
        val begin = helper?.getView<TextView>(R.id.qbank_tv_begin_btn)
        begin?.setOnClickListener {
            // The state is read again when the button is clicked, from the same item object.
            if (item!!.pagerState == 100.toString()) {
                val intent1 = Intent(mContext, QbankAnswerReportActivity::class.java)
                intent1.putExtra("QBANK_USERPAPERNUMBER", item.paperDoId)
                intent1.putExtra("QBANK_PAPERTYPE", paperType)
                intent1.putExtra("QBANK_MOKAOUNIQUE", "")
                // Source 4 is used for FilterPopupHelper.typeTwo papers and 11 for every other
                // type; startAnswer uses the same mapping.
                intent1.putExtra("QBANK_PAPER_SOURCE", if(paperType==FilterPopupHelper.typeTwo) 4 else 11)
                mContext.startActivity(intent1)
            } else {
                this@QbankRealQuestionsAdapter.startAnswer(item)
            }
        }
    }

    /**
     * 分享提示弹框无法加载时直接调起强制分享
     */
    private fun forceShare() {
        try {
            // The dialog layout is inflated only to check that it loads and the result is
            // discarded. Any exception from here or from showShareDialog switches to the forced
            // share.
            LayoutInflater.from(mContext).inflate(R.layout.qbank_dialog_share_real, RelativeLayout(mContext), false)
            showShareDialog()
        } catch (e: Exception) {
            com.umeng.a.c.b(mContext, "qbank_force_share")
            val shareHelper = ShareHelper.getInstance()
            // The host activity must implement LifecycleProvider for this cast to succeed.
            shareHelper.showForceShare(activity as LifecycleProvider<Any>, activity, object : ShareSdkUtil.ShareSdkBackListener {
                override fun shareSdkBackOnComplete(plat: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    // Only a completed share sets the flag, so a row's shade disappears the next
                    // time that row is bound.
                    SharePreUtil.saveBooleanData(mContext, "qbank-setting", "whether_share" + QbankNavigator.getSkuCode2() + QbankNavigator.getSubjectCode2(), true)
                }

                fun shareSdkBackOnError() {

                }
            })
        }

    }

    /**
     * 根据试卷状态进入答题页
     */
    private fun startAnswer(item: PaperList.PaperListItem) {
        val intent=Intent(mContext, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", if(paperType== FilterPopupHelper.typeTwo) 4 else 11)
        // Resumed papers ("2" or "4") are keyed by paperDoId and new ones ("0") by paperNumber.
        // Any other state starts the screen without a primary key.
        if (item.pagerState == 2.toString()) { //继续答题
            intent.putExtra("QBANK_PRIMARY_KEY", item.paperDoId)
        } else if (item.pagerState == 0.toString()) { //开始答题
            intent.putExtra("QBANK_PRIMARY_KEY", item.paperNumber)
        } else if (item.pagerState == 4.toString()) {
            intent.putExtra("QBANK_PRIMARY_KEY", item.paperDoId)
        }
        mContext.startActivity(intent)
    }

    /**
     * 显示分享真题模考的提示弹框
     */
    fun showShareDialog() {
        val transaction = fragmentManager.beginTransaction()
        // Removing an earlier dialog with the same tag in the same transaction stops repeated taps
        // from stacking dialogs.
        val prevFragment = fragmentManager.findFragmentByTag("share_real_dialog")
        if (prevFragment != null) {
            transaction.remove(prevFragment)
        }
        val qbankShareRealDialog = QbankShareRealDialog()
        qbankShareRealDialog.show(transaction, "share_real_dialog")
    }
}
