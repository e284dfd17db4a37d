/*
 * Shows the score report for a finished paper that has no AI analysis: accuracy ring, best and
 * average scores, rank, difficulty, answer card, an accuracy line chart, and share, consult and
 * continue buttons. initViewModel must run before initBeforeView, which reads the intent extras
 * and asks reportViewModel for the exam data by userPaperId. Each ReportEntity posted to
 * reportLiveData is then drawn by reportObserver. setLineChartProperty must assign leftAxis before
 * setLineChartData can use it. The ids in paperId, userPaperId, paperSource, classId and is3In1
 * are passed to every navigation call on the view model.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import unnamed.AccuracyUtils
import unnamed.AppConfig
import unnamed.ChartValueFormatter
import unnamed.DensityUtils
import unnamed.LoginBroadcastHelper
import unnamed.PreferenceStore
import unnamed.RefreshDialog
import unnamed.ReportShareSettings
import unnamed.ReportShareFactory
import unnamed.ShareCallback
import unnamed.ShareImgHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * As ShareCallback it gets the saved share image path in onSuccess and forwards it by broadcast.
 */
class QbankNoAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * Assigned in initViewModel; initBeforeView calls it, so that method needs initViewModel to
     * have run first.
     */
    lateinit var reportViewModel: QbankReportViewModel
    lateinit var mgr: AssetManager
    /**
     * Bold font loaded from assets in initBeforeView, then applied by setFontFace to the accuracy
     * digits and the difficulty value.
     */
    lateinit var tfPro: Typeface

    /**
     * Null until the first report arrives; it is filled from reportEntity.id.
     */
    var paperId: String? = null

    /**
     * 一题三卷标志
     */
    private var is3In1 = 0
    /**
     * The share card currently attached to share_noai_view_content; it is replaced on each report
     * and rendered to a PNG when sharing.
     */
    var shareView: View? = null
    lateinit var shareImgHelper: ShareImgHelper

    /**
     * These defaults apply until initBeforeView overwrites them from the intent; userPaperId is
     * also replaced by the report's own value.
     */
    var userPaperId = ""
    var paperSource = -1
    var classId = -1

    /**
     * 正确率折线图Y轴最大值 默认100
     */
    var ydataResult = 100f
    /**
     * Redraws every report widget each time a report is posted, including after a retry from
     * RefreshDialog or onRetry, so each step sets both of its states instead of relying on layout
     * defaults.
     */
    var reportObserver = Observer<ReportEntity> { reportEntity ->
        if (reportEntity != null) {
            paperId = reportEntity.id
            userPaperId = reportEntity.userPaperId
            //分享图片
            shareImageViewCreate(reportEntity)
            //时间
            findViewById<TextView>(R.id.qbank_tv_na_time).text = "交卷时间：" + TimeUtils.millis2String(reportEntity.recordTime)
            //正确率
            val qbank_tv_r_rate_rightrate = findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate)
            qbank_tv_r_rate_rightrate.text = AccuracyUtils.mathAccuracy(reportEntity.correct)
            //更新进度
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progress = reportViewModel.getBarProgress(reportEntity)

            //最高分
            findViewById<TextView>(R.id.qbank_tv_na_maxscore).text = AccuracyUtils.mathAccuracy(reportEntity.maxCorrect.toFloat()) + "%"
            //平均分
            findViewById<TextView>(R.id.qbank_tv_na_ascore).text = AccuracyUtils.mathAccuracy(reportEntity.avgCorrect.toFloat()) + "%"
            //超越同学
            findViewById<TextView>(R.id.qbank_tv_na_overstudent).text = AccuracyUtils.mathAccuracy(reportEntity.overcome.toFloat()) + "%"
            //本试卷难度系数
            findViewById<TextView>(R.id.qbank_tv_na_s_diff).text = reportEntity.difficulty.toString()
            findViewById<ImageView>(R.id.qbank_iv_na_s_nan).setImageResource(reportViewModel.getDifficultyIcon(reportEntity.difficulty))

            // Only the continue button beside the accuracy ring stays visible; consult and the
            // second continue button are hidden, and the guide overlay is then aimed at the
            // visible button.
            findViewById<TextView>(R.id.qbank_tv_na_acenter_goon).visibility = View.VISIBLE //正确率处显示继续练习
            findViewById<TextView>(R.id.qbank_tv_na_a_consoult).visibility = View.GONE //咨询
            findViewById<TextView>(R.id.qbank_tv_na_a_goon).visibility = View.GONE //咨询处继续练习

            findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).setPositionY(findViewById<TextView>(R.id.qbank_tv_na_acenter_goon), QbankReportGuidView.QBANK_TYPE_RATE_CENTER)//引导位置对准继续练习
            //答题卡
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setCardDataReport(reportEntity.answerSheetList)

            //折线图
            if (reportEntity.correctArr != null && reportEntity.correctArr.isNotEmpty()) {
                setLineChartData(reportEntity.correctArr)
            } else {
                findViewById<ConstraintLayout>(R.id.qbank_cl_line_na).visibility = View.GONE
                findViewById<LineChart>(R.id.qbank_lc_na_line).visibility = View.GONE
            }
            //错题解析按钮是否可用
            if (reportEntity.errorCount <= 0) {
                findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).isEnabled = false
                findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
            } else {
                findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).isEnabled = true
                findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
            }
            // Reports a completed points task to the integral helper: source 1 or 18 reports task
            // 14, any other source task 10, e.g. paperSource -1 gives 10.
            if (paperSource == 1 || paperSource == 18) {
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            } else {
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }
    }

    /**
     * True hides the whole report scroll view, false shows it; null leaves it unchanged.
     */
    var viewShowObserver = Observer<Boolean> {
        if (it != null) {
            if (it) {
                findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai).visibility = View.GONE
            } else {
                findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai).visibility = View.VISIBLE
            }
        }
    }

    private fun setFontFace() {
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_na_s_diff).typeface = tfPro
    }

    /**
     * Starts the ring at 0.02 so a sliver is drawn before data arrives; reportObserver replaces it
     * with getBarProgress.
     */
    private fun setProgressStyle() {
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).outLineColor = Color.TRANSPARENT
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progressColor = Color.BLACK
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progressLineWidth = DensityUtils.dp2px(13f).toFloat()
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progress = 0.02f
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_noaieport
    }

    /**
     * Until the guide is dismissed the "reportguid" flag is false, so the status bar takes the
     * dimmed colour matching the overlay; the guide click listener stores true.
     */
    override fun getStatusBarColor(): Int {
        return if (!PreferenceStore.getInstance("qbank-setting")
                        .getBoolean("reportguid", false)) {
            R.color.qbank_a_99000000
        } else {
            R.color.qbank_daynight_report_11
        }
    }

    override fun initAfterView() {
        setLineChartProperty()
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // The !! throws if the caller did not pass QBANK_USERPAPERNUMBER.
        userPaperId = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        //一题三卷
        is3In1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        //字体设置
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        reportViewModel.getExamData(userPaperId)
        // Registration is paired with the unregister in onDestroy; sticky day/night events are
        // delivered right away on register.
        EventBus.getDefault().register(this)
        //分享
        shareImgHelper = ShareImgHelper(mContext, this)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_na_back).setOnClickListener { thisFinish() }        //返回
        // When connected, share either renders shareView to "share_report_img.png" (the result
        // arrives in onSuccess) or, if picture sharing is off in ReportShareSettings, sends a
        // share broadcast instead; offline it only shows a toast.
        findViewById<LinearLayout>(R.id.qbank_ll_na_share).setOnClickListener {//分享
            if (NetworkUtils.isConnected()) {
                if (ReportShareSettings.getInstance(this).reportSharePicState) {
                    shareView?.let { v ->
                        shareImgHelper.viewSaveToImage(v, "share_report_img.png")
                    }
                } else {
                    LoginBroadcastHelper.sendShareBroadcast(this, "SHARE_SOURCE_QBANK_REPORT")
                }
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.qbank_tv_na_a_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_acenter_goon).setOnClickListener(this) //正确率 继续练习
        findViewById<TextView>(R.id.qbank_tv_na_a_consoult).setOnClickListener(this)//咨询
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {//答题卡对应点击
            override fun onItemClick(view: View, position: Int, entity: TitleEntity?) {
                // Opens the analysis for the tapped question; the !! throws if the card supplies a
                // null entity.
                reportViewModel.jumCardResolution(baseContext, entity!!.titleId, paperId.toString(), userPaperId, paperSource, classId, null)
            }
        })
        findViewById<TextView>(R.id.qbank_tv_na_allresolution).setOnClickListener(this) //全部解析
        findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setOnClickListener(this)//错题解析
        //引导页点击事件
        findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).setOnClickListener {//报告界面引导遮罩
            findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).visibility = View.GONE
            mImmersionBar
                    .statusBarColor(R.color.qbank_daynight_report_11).init()
            PreferenceStore.getInstance("qbank-setting").put("reportguid", true)
        }

    }

    override fun initView(view: View?) {
        if (!PreferenceStore.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).visibility = View.VISIBLE
        }
        //页面字体设置
        setFontFace()
        setProgressStyle()
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setPaperStatus(100)
        if (AppConfig.appType == 1) findViewById<ImageView>(R.id.qbank_report_iv_duia_top_img).visibility = View.VISIBLE
    }

    override fun initViewModel(): QbankBaseViewModel {
        reportViewModel = ViewModelProviders.of(this)[QbankReportViewModel::class.java]
        reportViewModel.reportLiveData.observe(this, reportObserver)
        reportViewModel.reportViewLiveData.observe(this, viewShowObserver)
        // On a failed data request a retry dialog re-requests the exam data. The value is reset to
        // false so that LiveData, which replays its latest value to a new observer, does not show
        // the dialog again.
        reportViewModel.qbankServerBusyMaintainLivaData.observe(this, androidx.lifecycle.Observer {
            if (it) {
                //数据接口请求失败
                RefreshDialog(this).setRefreshListener(object : RefreshDialog.RefreshListener {
                    override fun onClick(dialog: DialogInterface) {
                        reportViewModel.getExamData(userPaperId)
                    }
                }).show()
                reportViewModel.qbankServerBusyMaintainLivaData.value = false
            }
        })
        return reportViewModel
    }

    override fun onBackPressed() {
        thisFinish()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.qbank_tv_na_a_consoult -> {
                if (NetworkUtils.isConnected()) {
                    LoginBroadcastHelper.sendConsultBroadcast("c_report")
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            // Both continue buttons open the next exercise, passing QBANK_WORK_CLASS from the
            // intent (default -1) and the 3-in-1 flag. finish() is called directly rather than
            // thisFinish, so the home screen is not opened here.
            id == R.id.qbank_tv_na_a_goon || id == R.id.qbank_tv_na_acenter_goon -> {
                //继续考试
                if (NetworkUtils.isConnected()) {
                    reportViewModel.jumpGoonWork(baseContext, paperId.toString(), userPaperId, paperSource, classId, null, null, intent.getIntExtra("QBANK_WORK_CLASS", -1), is3In1)
                    finish()
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }

            }
            id == R.id.qbank_tv_na_allresolution -> {//全部解析
                reportViewModel.jumpAllresolution(baseContext, paperId.toString(), userPaperId, paperSource, classId, null)
            }
            id == R.id.qbank_tv_na_wrongresolution -> {//错题解析
                reportViewModel.jumpWrongresolution(baseContext, paperId.toString(), userPaperId, paperSource, classId, null)
            }
        }
    }


    /**
     * The isRecreate flag limits a day/night change to one recreate; onResume clears it. The
     * sticky event is removed so the recreated instance does not receive it again when it
     * re-registers.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(dayNight: DayNightEntity) {
        if (!reportViewModel.isRecreate) {
            reportViewModel.isRecreate = true
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(dayNight)
    }

    /**
     * Each view is looked up again and null-checked before its answer card resources are released
     * and its chart cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview) != null)
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).destroy()
        if (findViewById<LineChart>(R.id.qbank_lc_na_line) != null)
            findViewById<LineChart>(R.id.qbank_lc_na_line).clear()
    }

    override fun onError() {

    }

    /**
     * A resumed screen, including a recreated one, may react to the next day/night event again.
     */
    override fun onResume() {
        super.onResume()
        reportViewModel.isRecreate = false
    }

    override fun onRetry() {
        super.onRetry()
        reportViewModel.getExamData(userPaperId)
    }

    /**
     * path is forwarded with an empty second argument.
     */
    override fun onSuccess(path: String?) {
        LoginBroadcastHelper.sendShareReportBroadcast(path, "")
    }

    lateinit var leftAxis: YAxis
    lateinit var xAxis: XAxis
    /**
     * Each accuracy point becomes an entry with x starting at 1, e.g. three results give points at
     * x = 1, 2, 3. The Y maximum comes from computerMaxY, overriding the default of 100.
     */
    fun setLineChartData(rateList: List<ReportEntity.Correc>) {
        val xVals: MutableList<Entry> = ArrayList()
        val quota = rateList.size
        for (i in 0..quota - 1) {
            xVals.add(Entry((i + 1).toFloat(), rateList[i].correct))
        }
        //设置Y轴参数
        leftAxis.axisMaximum = reportViewModel.computerMaxY(rateList)

        // If the chart already holds a data set, its first set gets the new values and the chart
        // is notified. Otherwise a styled set is built and attached, so repeated reports don't add
        // a second line.
        if (findViewById<LineChart>(R.id.qbank_lc_na_line).data != null && findViewById<LineChart>(R.id.qbank_lc_na_line).data.dataSetCount > 0) {
            val set1 = findViewById<LineChart>(R.id.qbank_lc_na_line).data.getDataSetByIndex(0)

            set1 as LineDataSet
            set1.setValues(xVals)
            findViewById<LineChart>(R.id.qbank_lc_na_line).data.notifyDataChanged()
            findViewById<LineChart>(R.id.qbank_lc_na_line).notifyDataSetChanged()

        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(xVals, "DataSet 1")
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            //设置点的颜色
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.lineWidth = 1f
            set1.circleRadius = 2.5f
            //图表数据
            val data = LineData(set1)
            //设置文本
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            data.setValueFormatter(ChartValueFormatter())
            // set data
            findViewById<LineChart>(R.id.qbank_lc_na_line).data = data
            findViewById<LineChart>(R.id.qbank_lc_na_line).invalidate()
        }
    }

    /**
     * Called from initAfterView, so leftAxis and xAxis are set before any report is drawn. The X
     * axis is fixed to 1–5 with exactly 5 labels, one per point position.
     */
    fun setLineChartProperty() {
        findViewById<LineChart>(R.id.qbank_lc_na_line).setGridBackgroundColor(Color.TRANSPARENT)//设置背景透明
        findViewById<LineChart>(R.id.qbank_lc_na_line).setTouchEnabled(false)//禁止触摸
        findViewById<LineChart>(R.id.qbank_lc_na_line).description.isEnabled = false//禁用描述
        findViewById<LineChart>(R.id.qbank_lc_na_line).setPinchZoom(true)//设置图表是否可以手势沿着x和y轴最放大和缩小
        findViewById<LineChart>(R.id.qbank_lc_na_line).setNoDataText(("暂无数据"))
        //设置x轴属性
        xAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 12f
        xAxis.textColor = baseContext.resources.getColor(R.color.qbank_daynight_report_09)
        xAxis.setDrawGridLines(false)//设置x轴的网格竖线是否显示
        xAxis.setDrawAxisLine(false)//设置是否显示x轴
        xAxis.axisLineWidth = 0f//设置x轴的线宽
        xAxis.axisLineColor = Color.WHITE//设置x轴的颜色
        xAxis.axisMinimum = 1f //x轴最小值
        xAxis.axisMaximum = 5f //x轴最大值
        xAxis.setAvoidFirstLastClipping(true)//设置两端不超出视图横向
        xAxis.spaceMax = 10f //坐标最大扩充值
        xAxis.spaceMin = 10f//坐标最小扩充值
        xAxis.setLabelCount(5, true)

        //左边坐标线
        leftAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).axisLeft
        leftAxis.setDrawAxisLine(false)//左侧y轴是否显示垂直线
        leftAxis.setDrawGridLines(true)//设置是否显示与此坐标轴相对应的网格线
        // Labels are transparent, so only the dashed grid lines show. With 6 forced labels over
        // 0–100, grid lines fall at 0, 20, 40, 60, 80 and 100.
        leftAxis.textColor = Color.TRANSPARENT//设置左侧坐标值文字颜色
        leftAxis.isGranularityEnabled = false//设置细粒度启用
        leftAxis.spaceTop = 30f //设置顶部间隙
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawTopYLabelEntry(true)//绘制顶层y轴标签
        leftAxis.setStartAtZero(false) //设置轴是否从零开始
        leftAxis.gridColor = baseContext.resources.getColor(R.color.qbank_c_cfcfcf) //设置网格线颜色
        leftAxis.enableGridDashedLine(10f, 10f, 0f)//设置虚线对齐
        // ydataResult is only the initial maximum; setLineChartData replaces it with computerMaxY.
        leftAxis.axisMaximum = ydataResult //设置Y轴显示最大值 默认100
        leftAxis.axisMinimum = 0f //左Y轴显示最小值
        val rightAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).axisRight
        rightAxis.isEnabled = false //右侧轴不显示

        //底部文字描述
        val legend = findViewById<LineChart>(R.id.qbank_lc_na_line).legend
        legend.isEnabled = false //删除折线右下角描述

    }

    /**
     * The previous share card is removed first so repeated report deliveries do not stack several
     * cards in the container.
     */
    fun shareImageViewCreate(report: ReportEntity) {
        shareView?.let { findViewById<FrameLayout>(R.id.share_noai_view_content).removeView(it) }
        shareView = ReportShareFactory(mContext).getReportShareView(report, paperSource)
        findViewById<FrameLayout>(R.id.share_noai_view_content).addView(shareView)
    }

    /**
     * Used by the back arrow and the system back key. For a 3-in-1 paper (is3In1 == 1) it opens
     * the question bank home before closing; otherwise it just finishes.
     */
    fun thisFinish() {
        //一题三卷时回到题库首页
        if (is3In1 == 1) {
            startActivity(Intent(this, QbankHomeActivity::class.java))
        }
        finish()
    }
}
