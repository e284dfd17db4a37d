/*
 * Shows the answer card for the current paper as a list built from the title groups held by
 * PaperDataManager, with a back control and a button to practise again. setData runs inside
 * onCreate and reads the mode, state and card type from the intent, so those values are set before
 * onResume restarts the shared ExamTimer with them; onPause stops that timer again. Earlier
 * screens are told what happened through sticky EventBus events that carry an eventCode.
 * showReport, the ReportContract callback, can swap the list adapter for one built from a
 * statistic's groups.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.AnswerCardAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.bean.event.EventAnswerResult
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.filter.ExamTimer
import com.evdanix.qbankbase.filter.PaperDataManager

import org.greenrobot.eventbus.EventBus

import com.evdanix.qbankbase.ui.answer.contract.ReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter

/**
 * Description：答题卡
 */
class QbankAnswerCardActivity : QbankBaseActivity(), ReportContract.View {
    /**
     * Set to this activity in initView and then used for the presenter and the layout managers.
     */
    var mContext: Context? = null

    var report_listview: RecyclerView? = null
    var lianxiAgain: Button? = null
    var pjtext: TextView? = null
    var pjnottext: TextView? = null
    var back_report: View? = null
    var presenter: ReportPresenter? = null
    /**
     * These three are filled from intent extras in setData, and each defaults to 0 when its extra
     * is absent; the non-null assertions in onResume and showReport rely on setData having run
     * first.
     */
    var paperMode: Int? = null
    var paperState: Int? = null
    var tikaType: Int? = null
    /**
     * A shared instance, so the countdown listener and start and stop calls below act on the same
     * timer other code gets from getInstance.
     */
    var qbankTimer: ExamTimer = ExamTimer.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_card)
        initView()


        // Built after initView so mContext is already this activity and not null.
        presenter = ReportPresenter(this, mContext)

    }

    override fun onResume() {
        super.onResume()
        // Restarted on every resume with the mode and state read in setData, which completed
        // during onCreate.
        qbankTimer.startTimer(paperMode!!, paperState!!)
    }

    override fun onPause() {
        super.onPause()
        // Paired with startTimer in onResume, so the timer is stopped whenever the card leaves the
        // foreground.
        qbankTimer.stopTimer()
    }


    fun initView() {
        mContext = this
        report_listview = findViewById(R.id.report_listview) as RecyclerView
        lianxiAgain = findViewById(R.id.lianxiAgain) as Button
        pjnottext = findViewById(R.id.pjnottext) as TextView
        pjtext = findViewById(R.id.pjtext) as TextView
        back_report = findViewById(R.id.qbank_answer_card_back) as View
        back_report!!.setOnClickListener { finish() }
        // Posting a sticky event lets a subscriber that registers later, such as the previous
        // screen when it comes back, still receive eventCode 3.
        qbankTimer.setOnCountDownListener {
            // 倒计时结束，发送sticky事件通知
            val eventResult =EventAnswerResult()
            eventResult.eventCode = 3
            EventBus.getDefault().postSticky(eventResult)
        }

        // Only a state extra of exactly 100 hides the practise-again button; any other value,
        // including the default 0, keeps it shown.
        if (intent.getIntExtra("QBANK_PAPER_STATE", 0)==100){
            lianxiAgain!!.visibility=View.GONE
        }


        // Posts eventCode 2 as a sticky event before finishing, so it is still available to a
        // subscriber that registers after this card closes.
        lianxiAgain!!.setOnClickListener {
            //发送sticky事件通知  前一个页面跳转答题页
            val eventResult =EventAnswerResult()
            eventResult.eventCode = 2
            EventBus.getDefault().postSticky(eventResult)
            finish()
        }

        setData()
    }

    fun setData() {
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)
        tikaType = intent.getIntExtra("QBANK_TIKA_TYPE", 0)
        // The adapter is built only when the paper has at least one title group; a null or empty
        // list leaves the RecyclerView without an adapter. The groups are copied into a new
        // ArrayList for the adapter.
        if (PaperDataManager.getInstance().paper != null) {
            val paper = PaperDataManager.getInstance().paper
            if (paper != null &&paper.titleGroups!=null&& paper.titleGroups!!.size > 0) {
                val adapter = AnswerCardAdapter(ArrayList(paper.titleGroups), this, tikaType!!)
                report_listview!!.layoutManager = LinearLayoutManager(mContext)
                report_listview!!.isFocusable
                report_listview!!.isNestedScrollingEnabled
                report_listview!!.adapter = adapter
            }
        } else {
            // With no paper held, only a toast is requested and the list stays empty.
            showToast("试卷为空了～")
        }
    }

    override fun showReport(statistic: TitlesStatistic<TitleGroup>?,
                                             titlesReport: TitlesReport?) {
        // A null statistic or null group list returns early, and an empty list also leaves the
        // current adapter in place because of the size check below.
        if (statistic == null || statistic.`as`==null) {
            return
        }

        if (statistic.`as`!!.size > 0) {
            // Replaces whatever adapter setData installed; tikaType is expected to be set already
            // by setData.
            val adapter = AnswerCardAdapter(ArrayList(statistic.`as`), this, tikaType!!)
            report_listview!!.layoutManager = LinearLayoutManager(mContext)
            report_listview!!.isFocusable
            report_listview!!.isNestedScrollingEnabled
            report_listview!!.adapter = adapter
        }
    }

    override fun noNetwork() {

    }

    override fun showProgressDialog() {

    }

    override fun dismissProgressDialog() {

    }

    override fun showToast(msg: String) {

    }

    override fun onLoadFailed() {

    }
}
