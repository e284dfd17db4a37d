/*
 * Shows the report for a finished exam-game paper and lets the user review answers, practise the
 * paper again or share the report as an image. initView reads the paper identifiers from the
 * launching Intent, wires the buttons and asks ReportPresenter to load the record; onResume asks
 * again each time the screen returns. The presenter answers through the ReportContract.View
 * callbacks: showReport fills the title, the RecyclerView and a hidden share layout, while
 * noNetwork and onLoadFailed change what is visible. ShareImgHelper draws that share layout to an
 * image and hands the path back through onSuccess, which opens picture sharing.
 */
package com.evdanix.qbankbase.ui.answer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.SharePreUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.ReportAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbanklib.api.LibConstants
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent

import java.util.concurrent.TimeUnit

import unnamed.AnswerJumper
import com.evdanix.qbankbase.ui.answer.contract.ReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter
import unnamed.ReportShareView
import unnamed.ShareCallback
import unnamed.ShareImgHelper
import unnamed.ShareUtils

class QbankAnswerReportExamGameActivity : QbankBaseActivity(), ReportContract.View, ShareCallback {

    /**
     * Built in onCreate with this activity as its ShareCallback, so the saved image's path comes
     * back through onSuccess.
     */
    lateinit var shareImgHelper: ShareImgHelper
    var presenter: ReportPresenter? = null
    var mContext: Context? = null

    ///传递过来的值
    var userPaperNumber: String? = null   //试卷number
    /**
     * Not read from the Intent; showReport fills it from statistic.paperNumber, and the
     * practise-again jump uses it as the primary key, so it stays null until a report has loaded.
     */
    var paperNumber: String? = null
    var papertype: Int? = null
    var mokaoUnique: Int? = null
    var paperSource: Int? = null
    var mMockType: Int? = null
    var mExamId: Long? = null //模拟考id
    var mContestId: Long? = null
    var mClassifyId: String? = null

    ////控件相关
    var back_report: View? = null
    var share_report: ImageView? = null
    var toCheck: View? = null
    var lianxiAgain: View? = null
    var report_title: TextView? = null
    var bottombtn: LinearLayout? = null
    var renonetreport: RelativeLayout? = null
    var adapter: ReportAdapter? = null //列表适配器
    var report_listview: RecyclerView? = null
    lateinit var share_view_content: FrameLayout
    var shareView: View? = null //分享试图

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_exam_game_report)
        mContext = this@QbankAnswerReportExamGameActivity
        shareImgHelper = ShareImgHelper(mContext, this)
        initView()
    }

    fun initView() {
        share_view_content = findViewById<View>(R.id.share_view_content) as FrameLayout
        // Numeric extras fall back to 0 when absent, so the Int? and Long? fields are non-null
        // after this point, which the !! dereferences in the listeners and onResume depend on; the
        // String extras may still be null.
        mExamId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        papertype = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        mokaoUnique = intent.getIntExtra("QBANK_MOKAOUNIQUE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        mContestId = intent.getLongExtra("QBANK_CONTEST_ID", 0)
        mClassifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        mMockType = intent.getIntExtra("qbank_mock_type", 0)

        // The presenter gets this activity as its View, so load results return through showReport,
        // noNetwork and onLoadFailed.
        presenter = ReportPresenter(this, mContext)

        report_listview = findViewById<View>(R.id.report_listview) as RecyclerView
        renonetreport = findViewById<View>(R.id.renonetreport) as RelativeLayout
        back_report = findViewById<View>(R.id.qbank_report_back)
        report_title = findViewById<View>(R.id.report_title) as TextView
        share_report = findViewById<View>(R.id.share_report) as ImageView
        toCheck = findViewById(R.id.toCheck)
        lianxiAgain = findViewById(R.id.lianxiAgain)
        bottombtn = findViewById<View>(R.id.bottombtn) as LinearLayout
        back_report!!.setOnClickListener { finish() }
        // When the global share switch is off, the share button is hidden and its throttled
        // listener can never fire.
        if (!LibConstants.QBANK_MOCK_SHARE) {//如果不分享，隐藏分享按钮
            share_report!!.visibility = View.GONE
        }
        // Opens the answer page in analysis mode for the user's own attempt, keyed by
        // userPaperNumber rather than paperNumber.
        toCheck!!.setOnClickListener {
            val intent = Intent(this@QbankAnswerReportExamGameActivity, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)//userPaperNumber
            intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)//标记从报告单进入答案页
            intent.putExtra("QBANK_EXAM_ID", mExamId!!)
            startActivity(intent)
        }
        lianxiAgain!!.setOnClickListener {
            // On the first tap the flag is still true, so the guide popup is shown and the flag is
            // stored as false; every later tap restarts the paper instead.
            val isFirst = SharePreUtil.getBooleanData(mContext, "qbank-setting", "SP_QBANK_IS_THE_FIRST_TIME", true)
            if (isFirst) {
                val imageView = ImageView(mContext)
                imageView.setImageResource(R.drawable.qbank_report_exam_game_guide)
                val popupWindow = PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popupWindow.isOutsideTouchable = true
                popupWindow.isFocusable = true
                // With isOutsideTouchable set, a background drawable lets a touch outside the
                // popup dismiss it on older Android versions.
                popupWindow.setBackgroundDrawable(BitmapDrawable())
                // showAsDropDown anchors at the button's bottom-left, so a y offset of -(height +
                // 280) puts the popup's top 280 px above the button's top; for a 120 px button
                // that is 400 px above its bottom edge.
                popupWindow.showAsDropDown(lianxiAgain, -100, -(lianxiAgain!!.height + 280))
                SharePreUtil.saveBooleanData(mContext, "qbank-setting", "SP_QBANK_IS_THE_FIRST_TIME", false)
            } else {
                // Starts a fresh attempt with paper state 0 and end time 0, then finishes so this
                // report is not left on the back stack.
                AnswerJumper(mContext, paperSource!!)
                        .setPaperState(0)
                        .setPrimaryKey(paperNumber)
                        .setExamGameType(mMockType!!)
                        .setClassifyId(mClassifyId)
                        .setContestId(mContestId!!)
                        .setExamGameEndTime(0)
                        .setExamId(mExamId!!)
                        .goToAnswer()
                finish()
            }

        }
        // The retry overlay reloads only when a connection exists; a tap while offline leaves the
        // overlay in place.
        renonetreport!!.setOnClickListener {
            if (NetWorkUtils.hasNetWorkConection(mContext)) {
                presenter!!.loadRecord(this@QbankAnswerReportExamGameActivity, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
                renonetreport!!.visibility = View.GONE
                share_report!!.visibility
            }
        }
        // An offline start shows the retry overlay and a toast instead of requesting the record.
        if (!NetWorkUtils.hasNetWorkConection(mContext)) {
            renonetreport!!.visibility = View.VISIBLE
            showToast("请检查网络")
        } else {
            presenter!!.loadRecord(this@QbankAnswerReportExamGameActivity, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
        }

    }

    /**
     * Runs after onCreate too, and again on return from the answer page, so the report reflects
     * the latest record.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.loadRecord(this@QbankAnswerReportExamGameActivity, userPaperNumber, papertype!!, mokaoUnique!!, paperSource!!)
    }


    //////////////////////mvp回调接口//////////////////////////////////////
    override fun noNetwork() {
        // Shows the same retry overlay as an offline start; tapping it later triggers the reload.
        renonetreport!!.visibility = View.VISIBLE
        showToast("请检查网络")
    }


    override fun onError() {}

    override fun onLoadFailed() {
        // Hiding the bottom bar keeps review and practise-again out of reach until showReport
        // makes it visible again.
        bottombtn!!.visibility = View.GONE
    }

    override fun onSuccess(imgPath: String?) {
        // imgPath is the file ShareImgHelper wrote in viewSaveToImage.
        ShareUtils.showPicShare(this, imgPath, null)
    }

    override fun showReport(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReport) {
        // A null statistic counts as a failed load, and the title, list and buttons are left as
        // they were.
        if (statistic == null) {
            showToast("加载失败")
            return
        }
        report_title!!.text = report.paperName //设置试题名
        // The share view is attached to share_view_content so that it is laid out and can be drawn
        // to a bitmap; clearing it first keeps a single copy when showReport runs again on resume.
        shareView = ReportShareView(mContext).getMockReportShareView(report, mClassifyId)//设置分享内容

        //通过动态添加的布局绘制生成视图
        share_view_content.removeAllViews()
        share_view_content.addView(shareView)

        //按钮防划动
        RxView.clicks(share_report!!)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    //分享埋点
                    MobclickAgent.onEvent(mContext, "qbank_report_share");

                    // requestEachCombined emits one result for both storage permissions, so the
                    // branch below runs once per tap.
                    RxPermissions(this@QbankAnswerReportExamGameActivity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
                        if (permission.granted) {
                            // The image is taken from the share view currently held in shareView,
                            // and its path arrives later through onSuccess.
                            shareImgHelper.viewSaveToImage(shareView, "share_report_img.png")
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(
                                    baseContext,
                                    "获取权限失败",
                                    Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                    baseContext,
                                    "获取权限失败",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }

                    }

                }

        // The review and practise-again buttons appear only once statistic has passed the null
        // check.
        bottombtn!!.visibility = View.VISIBLE
        // This is the key the practise-again button passes to AnswerJumper.
        paperNumber = statistic.paperNumber //试卷number
        // A new adapter is created on every load, so each resume rebuilds the list from the latest
        // statistic and report.
        adapter = ReportAdapter(statistic, report, paperSource!!, this@QbankAnswerReportExamGameActivity, userPaperNumber, 0, applicationContext) //设置列表适配器
        //列表的布局
        var layoutManager = LinearLayoutManager(mContext)
        report_listview!!.layoutManager = layoutManager
        report_listview!!.isFocusable
        report_listview!!.isNestedScrollingEnabled
        report_listview!!.adapter = adapter

    }
}
