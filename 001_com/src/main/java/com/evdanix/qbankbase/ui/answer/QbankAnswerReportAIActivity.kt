/*
 * Shows the score report for one finished paper. It reads the user paper number, paper type,
 * source, class info and point ids from the intent, asks AnswerReportPresenter for the report, and
 * fills a RecyclerView with AnswerReportAdapter when receiveTitleStatisticReport is called back.
 * Without a network it shows a retry layout; tapping that layout repeats the request and hides the
 * layout. The same intent values are passed on to QbankAnswerActivity to review the analysis, or
 * through AnswerJumper to take the paper again. receiveFail hides the bottom buttons, and they are
 * shown again only after a non-null statistic arrives.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.AnswerReportAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReportAI
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.filter.ShareHelper
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import unnamed.AnswerJumper
import unnamed.AnswerReportPresenter
import com.evdanix.qbankbase.ui.answer.contract.ReportContract

class QbankAnswerReportAIActivity : QbankBaseActivity(), ReportContract.ReportView2 {
    var presenter: AnswerReportPresenter? = null
    var mContext: Context? = null

    var report_listview: RecyclerView? = null
    var adapter: AnswerReportAdapter? = null

    var back_report: View? = null
    var share_report: ImageView? = null
    var lianxiAgainLine: View? = null

    var toCheck: Button? = null
    var lianxiAgain: Button? = null
    var bottombtn: LinearLayout? = null

    var report_title: TextView? = null
    var renonetreport: RelativeLayout? = null
    /**
     * Taken from the statistic when a report loads successfully.
     */
    var paperNumber: String? = null
    /**
     * Used as the key both for the report request and for the analysis screen opened from toCheck.
     */
    var userPaperNumber: String? = null
    var papertype: Int? = null
    var paperSource: Int? = null
    var mClassInfo: HashMap<String,Any>? = null
    var mPointIds: ArrayList<Int>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_report)
        mContext = this@QbankAnswerReportAIActivity
        initView()
    }

    fun initView() {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        // If either extra is missing, getSerializableExtra returns null and the cast to a non-null
        // type throws, so callers must supply both class info and point ids.
        mClassInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as HashMap<String, Any>
        mPointIds = intent.getSerializableExtra("QBANK_AI_POINT_IDS") as ArrayList<Int>
        // mContext was already set in onCreate before initView ran, so the presenter receives this
        // activity.
        presenter = AnswerReportPresenter(this@QbankAnswerReportAIActivity, mContext)

        report_listview = findViewById<RecyclerView>(R.id.report_listview)
        renonetreport = findViewById<RelativeLayout>(R.id.renonetreport)
        back_report = findViewById<View>(R.id.qbank_report_back)
        report_title = findViewById<TextView>(R.id.report_title)
        share_report = findViewById<ImageView>(R.id.share_report)
        lianxiAgainLine = findViewById<View>(R.id.lianxiAgainLine)
        toCheck = findViewById<Button>(R.id.toCheck)
        lianxiAgain = findViewById<Button>(R.id.lianxiAgain)
        bottombtn = findViewById<LinearLayout>(R.id.bottombtn)
        back_report!!.setOnClickListener { finish() }
        // Opens the answer screen in analysis mode, keyed by userPaperNumber. This report is not
        // finished and stays on the back stack, unlike the practise-again path.
        toCheck!!.setOnClickListener {
            val intent = Intent(this@QbankAnswerReportAIActivity, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
            intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
            intent.putExtra("QBANK_CLASS_INFO", mClassInfo)
            intent.putExtra("QBANK_AI_POINT_IDS", mPointIds)
            startActivity(intent)

        }

        //分享报告
        RxView.clicks(share_report!!)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
            // Because of throttleFirst, only the first tap in each three-second window gets
            // through. For example, taps at 0 s, 1 s and 3.5 s log the event and share twice.
            MobclickAgent.onEvent(mContext, "qbank_report_share")
            ShareHelper.getInstance().share(this@QbankAnswerReportAIActivity, "SHARE_SOURCE_QBANK_REPORT", mContext)
        }

        lianxiAgain!!.setOnClickListener {
            // Restarts the paper with state 0 and the same class info and points, then finishes so
            // the old report does not stay behind the new attempt.
            AnswerJumper(mContext, paperSource!!).setPaperState(0)
                    .setClassInfo(mClassInfo)
                    .setPoints(mPointIds)
                    .goToAnswer()
            finish()
        }


        // A tap while still offline does nothing, so the retry layout stays visible until a
        // request is actually sent.
        renonetreport!!.setOnClickListener {
            if (NetWorkUtils.hasNetWorkConection(mContext)) {
                presenter!!.getTitleReport(this@QbankAnswerReportAIActivity,userPaperNumber,mClassInfo, paperSource!!)
                renonetreport!!.visibility = View.GONE
            }
        }
        // Only source 14 replaces the title text; every other source keeps the title from the
        // layout.
        if (paperSource == 14) {
            report_title!!.text = mContext!!.resources.getString(R.string.qbank_correctwrong172)
        }
        // The first load follows the same network check as the retry path, so no request is made
        // while offline.
        if (!NetWorkUtils.hasNetWorkConection(mContext)) {
            renonetreport!!.visibility = View.VISIBLE
            showToast("请检查网络")
        } else {
            presenter!!.getTitleReport(this@QbankAnswerReportAIActivity,userPaperNumber,mClassInfo, paperSource!!)
        }
    }

    override fun receiveFail() {
        // Only the bottom buttons are hidden, and the retry layout's visibility is left unchanged.
        bottombtn!!.visibility = View.GONE
    }

    override fun receiveTitleStatisticReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReportAI) {

        // A null statistic only requests a toast, and the bottom buttons keep whatever visibility
        // they had before.
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        bottombtn!!.visibility = View.VISIBLE
        paperNumber=statistic.paperNumber
        // Each successful callback builds a new adapter that replaces the previous one. Focus and
        // nested scrolling are switched off on the list before the adapter is attached.
        adapter = AnswerReportAdapter(statistic, report, paperSource!!, this, userPaperNumber, mClassInfo, mPointIds)
        report_listview!!.layoutManager = LinearLayoutManager(mContext)
        report_listview!!.isFocusable = false
        report_listview!!.isNestedScrollingEnabled = false
        report_listview!!.adapter = adapter

    }

}
