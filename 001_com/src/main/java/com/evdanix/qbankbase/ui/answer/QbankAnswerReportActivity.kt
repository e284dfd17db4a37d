/*
 * Shows the result report of a finished paper and offers three follow-ups: review the answers,
 * practise the paper again, or share the report. initView reads the launch extras, wires the
 * buttons, picks the title and button visibility from paperSource, and asks ReportPresenter to
 * load the record only when a network is present. The presenter answers through showReport or
 * onLoadFailed. showReport fills the list and stores paperNumber, which the practise-again button
 * later passes on, so that button depends on a successful load having happened first.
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

import com.evdanix.github.mikephil.charting.charts.LineChart
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.ReportAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.filter.PaperDataManager
import com.evdanix.qbankbase.filter.ShareHelper
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import unnamed.AnswerJumper
import com.evdanix.qbankbase.ui.answer.contract.ReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter

/**
 * 功能:应用题目结果界面
 */

class QbankAnswerReportActivity : QbankBaseActivity(), View.OnClickListener, ReportContract.View {
    internal var lineChart: LineChart? = null
    /**
     * Created in initView before any loadRecord call; its report property supplies the paper name
     * when practising again.
     */
    var presenter: ReportPresenter? = null
    var mContext: Context? = null
    /**
     * Taken from the launch extras; used both as the key for loadRecord and as QBANK_PRIMARY_KEY
     * for the answer-review screen.
     */
    var userPaperNumber: String? = null
    /**
     * Stays null until showReport copies it from the loaded statistic; practising again before
     * that passes a null primary key.
     */
    var paperNumber: String? = null
    /**
     * The Int and Long extras below default to 0 when absent, so the later !! unwraps on them do
     * not fail once initView has run.
     */
    var papertype: Int? = null
    var mokaoUnique: Int? = null
    var paperSource: Int? = null
    var mChapterType: Int? = null
    var mExamId: Long? = null                    //考试id
    var mTopicId: Long? = null
    var mClassId: Int? = null
    var back_report: View? = null
    var lianxiAgainLine: View? = null
    var share_report: ImageView? = null
    var toCheck: Button? = null
    var report_title: TextView? = null
    var lianxiAgain: Button? = null
    var bottombtn: LinearLayout? = null
    var renonetreport: RelativeLayout? = null
    var adapter: ReportAdapter? = null
    var report_listview: RecyclerView? = null

    /**
     * setContentView must come before initView, because initView looks up every widget by id in
     * this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_report)
        mContext = this
        initView()
    }

    /**
     * 初始化页面控件
     */
    fun initView() {
        // If an extra is missing, mExamId becomes 0L, mClassId becomes 0, and userPaperNumber
        // stays null.
        mExamId = intent.getLongExtra("QBANK_EXAM_ID", 0L)
        mClassId = intent.getIntExtra("QBANK_CLASS_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        mokaoUnique = intent.getIntExtra("QBANK_MOKAOUNIQUE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        mChapterType = intent.getIntExtra("QBANK_CHAPTER_TYPE", 0)
        mTopicId = intent.getLongExtra("QBANK_TOPIC_ID", 0L)
        presenter = ReportPresenter(this, mContext)
        report_listview = findViewById(R.id.report_listview) as RecyclerView
        renonetreport = findViewById(R.id.renonetreport) as RelativeLayout
        back_report = findViewById(R.id.qbank_report_back) as View
        report_title = findViewById(R.id.report_title) as TextView
        share_report = findViewById(R.id.share_report) as ImageView
        lianxiAgainLine = findViewById(R.id.lianxiAgainLine) as View
        toCheck = findViewById(R.id.toCheck) as Button
        lianxiAgain = findViewById(R.id.lianxiAgain) as Button
        bottombtn = findViewById(R.id.bottombtn) as LinearLayout
        back_report!!.setOnClickListener { finish() }
        // Extra ids are added by source. Source 3 gets the class id, 5 gets the chapter type, 9
        // gets the exam id, and 12 gets both the exam id and the topic id.
        toCheck!!.setOnClickListener {
            val intent = Intent(this, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)//此处传递的是userPaperNumber
            intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
            if (paperSource == 3) {
                intent.putExtra("QBANK_CLASS_ID", mClassId!!)
            }
            if (paperSource == 9 || paperSource == 12) {
                intent.putExtra("QBANK_EXAM_ID", mExamId!!)
            }
            if (paperSource == 12) {
                intent.putExtra("QBANK_TOPIC_ID", mTopicId!!)
            }
            if (paperSource == 5) {
                intent.putExtra("QBANK_CHAPTER_TYPE", mChapterType!!)
            }
            startActivity(intent)
        }
        //分享事件
        RxView.clicks(share_report!!)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // throttleFirst lets the first tap through and drops any further taps within
                    // the next 3 seconds. Taps at 0s and 2s share once; a tap at 4s shares again.
                    override fun onNext(o: Any) {
                        //统计一下友盟
                        MobclickAgent.onEvent(mContext, "qbank_report_share")
                        ShareHelper.getInstance().share(this@QbankAnswerReportActivity as LifecycleProvider<ActivityEvent>, "SHARE_SOURCE_QBANK_REPORT", mContext)
                    }

                    override fun onError(@NonNull e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        lianxiAgain!!.setOnClickListener {
            // Paper data is cleared before a fresh attempt is opened with state 0. The report then
            // finishes, so Back from the new attempt does not return here.
            PaperDataManager.getInstance().clearPaper()
            AnswerJumper(mContext, paperSource!!)
                    .setPaperState(0)
                    .setPaperName(presenter!!.report.paperName)
                    .setPrimaryKey(paperNumber)
                    .setClassId(mClassId!!)
                    .setExamId(mExamId!!)
                    .setTopicId(mTopicId!!)
                    .setChapterType(mChapterType!!)
                    .goToAnswer()
            finish()
        }
        // The no-network overlay doubles as a retry button. It reloads and hides itself only if a
        // connection now exists; otherwise the tap does nothing.
        renonetreport!!.setOnClickListener {
            if (NetWorkUtils.hasNetWorkConection(mContext)) {
                presenter!!.loadRecord(this as LifecycleProvider<ActivityEvent>, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
                renonetreport!!.setVisibility(View.GONE)
                share_report!!.getVisibility()
            }
        }
        // Title by source. Sources 1, 2, 8 and 15 get one string, and 3, 5 and 12 get the other.
        // Any other source keeps the layout's default title.
        if (paperSource == 2 || paperSource == 15
                || paperSource == 1 || paperSource == 8) {
            report_title!!.setText(mContext!!.resources.getString(R.string.qbank_correctwrong171))
        }
        if (paperSource == 5
                || paperSource == 3
                || paperSource == 12) {
            report_title!!.setText(mContext!!.resources.getString(R.string.qbank_correctwrong172))
        }
        // Sources 9 and 12 hide the practise-again button and its separator line.
        if (paperSource == 9 || paperSource == 12) {
            lianxiAgainLine!!.setVisibility(View.GONE)
            lianxiAgain!!.setVisibility(View.GONE)
        }
        //判断是否连接网络
        if (!NetWorkUtils.hasNetWorkConection(mContext)) {
            renonetreport!!.setVisibility(View.VISIBLE)
            share_report!!.getVisibility()
            showToast("请检查网络")
            return
        }
        presenter!!.loadRecord(this as LifecycleProvider<ActivityEvent>, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
    }

    /**
     * Empty because every button is wired with its own lambda or Rx subscription in initView.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            // 暂无需要单独处理的控件
            when (v.id) {

            }
        }
    }

    /**
     * Hiding the bottom bar removes both review and practise-again, since neither has a loaded
     * report to work from.
     */
    override fun onLoadFailed() {
        bottombtn!!.setVisibility(View.GONE)
    }

    override fun showReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReport) {
        // A null statistic only shows a toast. The bottom bar and list are left as they were, and
        // paperNumber stays unset.
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        bottombtn!!.setVisibility(View.VISIBLE)
        paperNumber = statistic.paperNumber
        // A new adapter is built on each successful load, from the statistic, the report, and the
        // current launch values.
        adapter = ReportAdapter(statistic, report, paperSource!!, this, userPaperNumber, mChapterType!!, applicationContext)
        report_listview!!.setLayoutManager(LinearLayoutManager(mContext))
        report_listview!!.isFocusable
        report_listview!!.isNestedScrollingEnabled
        report_listview!!.adapter = adapter
        // 布局变化时滚回列表顶部
        report_listview!!.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            report_listview!!.smoothScrollToPosition(0)
        }
    }

}
