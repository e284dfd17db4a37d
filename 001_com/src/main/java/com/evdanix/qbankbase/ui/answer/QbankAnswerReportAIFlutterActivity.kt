/*
 * Shows an AI exam report screen whose body is a Flutter fragment fed over message channels. On
 * create it reads the paper ids, class info and point ids from the intent and wires the buttons.
 * If the network is up, it attaches the Flutter fragment and asks the presenter for the report;
 * otherwise it shows a retry view that does both later. The presenter answers through
 * receiveTitleStatisticReport or receiveFail. The Flutter reply handles and the report and
 * statistic JSON strings are shared fields, so whichever arrives second, Flutter's request or the
 * presenter's data, sends the reply.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReportAI
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.filter.ShareHelper
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.taobao.idlefish.flutterboost.BoostFlutterView
import com.umeng.analytics.MobclickAgent
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StringCodec
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import unnamed.AnswerJumper
import unnamed.AnswerReportPresenter
import com.evdanix.qbankbase.ui.answer.contract.ReportContract

class QbankAnswerReportAIFlutterActivity() : QbankBaseActivity(), ReportContract.ReportView2 {

    /**
     * Created in initView with this activity as its view, so its results come back through the
     * ReportContract.ReportView2 callbacks below.
     */
    var presenter: AnswerReportPresenter? = null
    var mContext: Context? = null
    var userPaperNumber: String? = null
    var paperNumber: String? = null
    var papertype: Int? = null
    var paperSource: Int? = null
    var mClassInfo: HashMap<String, Any>? = null
    var mPointIds: ArrayList<Int>? = null
    var back_report: View? = null
    var lianxiAgainLine: View? = null
    var share_report: ImageView? = null
    var toCheck: Button? = null
    var report_title: TextView? = null
    var lianxiAgain: Button? = null
    var bottombtn: LinearLayout? = null
    var renonetreport: RelativeLayout? = null
    var qbank_report_flutter_view: FrameLayout? = null
    var qbankAiReportFlutterFragment: QbankAiReportFlutterFragment? = null
    /**
     * Reply handle kept from Flutter's report request. It is used when reportJsonStr is filled
     * later, or at once if the JSON already exists.
     */
    var reporReplay : BasicMessageChannel.Reply<String>? = null
    var reportJsonStr : String? = null
    /**
     * Same pairing as reporReplay, but for the statistic channel and statisticJsonStr.
     */
    var statisticReplay : BasicMessageChannel.Reply<String>? = null
    var statisticJsonStr : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_report_flutter)
        mContext = this
        initView()
    }

    fun initView() {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        mClassInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as HashMap<String, Any>
        mPointIds = intent.getSerializableExtra("QBANK_AI_POINT_IDS") as ArrayList<Int>
        // Constructed before the views are looked up; the retry listener and the initial load both
        // go through this instance.
        presenter = AnswerReportPresenter(this, mContext)
        qbank_report_flutter_view = findViewById<View>(R.id.qbank_report_flutter_view) as FrameLayout
        renonetreport = findViewById<View>(R.id.renonetreport) as RelativeLayout
        back_report = findViewById<View>(R.id.qbank_report_back) as View
        report_title = findViewById<View>(R.id.report_title) as TextView
        share_report = findViewById<View>(R.id.share_report) as ImageView
        lianxiAgainLine = findViewById<View>(R.id.lianxiAgainLine) as View
        toCheck = findViewById<View>(R.id.toCheck) as Button
        lianxiAgain = findViewById<View>(R.id.lianxiAgain) as Button
        bottombtn = findViewById<View>(R.id.bottombtn) as LinearLayout
        back_report!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        toCheck!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                val intent = Intent(this@QbankAnswerReportAIFlutterActivity, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
                intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
                intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
                intent.putExtra("QBANK_CLASS_INFO", mClassInfo)
                intent.putExtra("QBANK_AI_POINT_IDS", mPointIds)
                startActivity(intent)
            }
        })
        // throttleFirst passes the first tap and drops any tap in the next 3 seconds. For example,
        // taps at 0 s, 1 s and 3.5 s share twice, at 0 s and 3.5 s.
        RxView.clicks(share_report!!).throttleFirst(3, TimeUnit.SECONDS).subscribe(object : Consumer<Any?> {
            override fun accept(o: Any?) {
                MobclickAgent.onEvent(mContext, "qbank_report_share")
                ShareHelper.getInstance().share(this@QbankAnswerReportAIFlutterActivity, "SHARE_SOURCE_QBANK_REPORT", mContext)
            }
        })
        // Starts a fresh answer session with the same source, class info and points. It then
        // finishes so this report is not left under the new session.
        lianxiAgain!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                AnswerJumper(mContext, paperSource!!)
                        .setClassInfo(mClassInfo)
                        .setPoints(mPointIds)
                        .goToAnswer()
                finish()
            }
        })
        // Retry works only when the network is back. The fragment is created only if the offline
        // start skipped it, so a tap after a failed request does not replace an existing fragment.
        renonetreport!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (NetWorkUtils.hasNetWorkConection(mContext)) {
                    // The report request always runs here, even when the fragment already exists.
                    if (qbankAiReportFlutterFragment == null) initFlutterViewConfig()
                    presenter!!.getTitleReport(this@QbankAnswerReportAIFlutterActivity, userPaperNumber, mClassInfo, paperSource!!)
                    renonetreport!!.visibility = View.GONE
                }
            }
        })
        // Source 14 switches the title to a different string resource; every other source keeps
        // the layout's title.
        if (paperSource == 14) {
            report_title!!.text = mContext!!.resources.getString(R.string.qbank_correctwrong172)
        }
        //检查网络是否可用！=初始时不请求并且提示
        if (!NetWorkUtils.hasNetWorkConection(mContext)) {
            // Returns before the fragment or the request exist, so the retry view's listener must
            // perform both.
            renonetreport!!.visibility = View.VISIBLE
            showToast("请检查网络")
            return
        }
        initFlutterViewConfig()
        presenter!!.getTitleReport(this, userPaperNumber, mClassInfo, paperSource!!)
    }
    
    /**
     * Creates the fragment, puts it into the Flutter container and registers the channel handlers
     * once the fragment hands over its BoostFlutterView. Calling it again replaces the fragment
     * with a new one.
     */
    private fun initFlutterViewConfig() {
        qbankAiReportFlutterFragment = QbankAiReportFlutterFragment();
        supportFragmentManager.beginTransaction().replace(
                R.id.qbank_report_flutter_view,
                qbankAiReportFlutterFragment!!
        ).commit()
        // The listener is set right after commit(), which only schedules the transaction rather
        // than running it.
        qbankAiReportFlutterFragment?.setOnRegister(object : QbankAiReportFlutterFragment.OnRegisterListener {
            override fun onRegister(flutterView: BoostFlutterView?) {
                // 注册Flutter中触发的方法，并回调数据
                BasicMessageChannel(flutterView, "com.qbank.channelflutter/getreportdata", StringCodec.INSTANCE).setMessageHandler(object : BasicMessageChannel.MessageHandler<String> {
                    override fun onMessage(s: String?, reply: BasicMessageChannel.Reply<String>?) {
                        reporReplay = reply
                        if (!TextUtils.isEmpty(reportJsonStr))
                            reporReplay!!.reply(reportJsonStr)
                    }
                });
                // Statistic request, handled with the same store-then-reply order as the report
                // channel.
                BasicMessageChannel(flutterView, "com.qbank.channelflutter/gettitlesstatistic", StringCodec.INSTANCE).setMessageHandler(object : BasicMessageChannel.MessageHandler<String> {
                    override fun onMessage(s: String?, reply: BasicMessageChannel.Reply<String>?) {
                        statisticReplay = reply
                        if (!TextUtils.isEmpty(statisticJsonStr))
                            statisticReplay!!.reply(statisticJsonStr)
                    }
                });
                // Flutter sends a title id as a decimal string, for example "42", which becomes
                // QBANK_JUMP_TITLE_ID 42. The other extras match the toCheck button, so the
                // analysis opens at that title.
                BasicMessageChannel(flutterView, "com.qbank.channelflutter/jumptoanalysis", StringCodec.INSTANCE).setMessageHandler(object : BasicMessageChannel.MessageHandler<String> {
                    override fun onMessage(s: String?, reply: BasicMessageChannel.Reply<String>?) {
                        val intent = Intent(this@QbankAnswerReportAIFlutterActivity, QbankAnswerActivity::class.java);
                        intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!);
                        intent.putExtra("QBANK_JUMP_TITLE_ID", s!!.toInt());
                        intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber);
                        intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true);
                        intent.putExtra("QBANK_CLASS_INFO", mClassInfo);
                        intent.putExtra("QBANK_AI_POINT_IDS", mPointIds);
                        startActivity(intent);
                    }
                });


            }
        })
    }

    /**
     * A failed load only hides the bottom buttons. The JSON fields stay empty, so pending Flutter
     * requests get no reply.
     */
    override fun receiveFail() {
        bottombtn!!.visibility = View.GONE
    }

    /**
     * A null statistic shows a toast and returns early, leaving the bottom bar and both JSON
     * strings unchanged.
     */
    override fun receiveTitleStatisticReport(statistic: TitlesStatistic<TitleGroup?>?, report: TitlesReportAI) {
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        bottombtn!!.visibility = View.VISIBLE
        paperNumber = statistic.paperNumber
        reportJsonStr = Gson().toJson(report)
        // Flutter asked before the data arrived, so its stored reply is answered now.
        if (reporReplay != null)
            reporReplay!!.reply(reportJsonStr)
        // Rebuilds the statistic with only the titles of the first entry in `as` in place of the
        // grouped list. For example, with two groups only the first group's titles reach Flutter.
        // This requires `as` to have a non-null first element.
        val newStatistic : TitlesStatistic<TitleGroup?> = TitlesStatistic()
        newStatistic.rightNumber = statistic.rightNumber
        newStatistic.setAs((statistic.`as`!![0]!!.getTitles()))
        newStatistic.scoreStatus = statistic.scoreStatus
        newStatistic.setG(statistic.g)
        newStatistic.titleSum = statistic.titleSum
        newStatistic.userPaperNumber = statistic.userPaperNumber
        newStatistic.wrongNumber= statistic.wrongNumber
        newStatistic.paperNumber = statistic.paperNumber
        // Serialised after the copy is filled; the stored statistic reply is answered if Flutter
        // requested first.
        statisticJsonStr = Gson().toJson(newStatistic);
        if (statisticReplay != null)
            statisticReplay!!.reply(statisticJsonStr)
    }
}
