package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankReportApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.AnswerJumper

/**
 * The report screen's data: loads the report of a handed-in paper (reportLiveData; reportViewLiveData is true while
 * the content is hidden), raises the retry flag when the request fails, works out the figures the screen draws
 * and opens the answering screen for the analysis or another round.
 */
class QbankReportViewModel : QbankBaseViewModel() {

    val reportLiveData = MutableLiveData<ReportEntity>()
    val reportViewLiveData = MutableLiveData<Boolean>()

    /** Set while the screen recreates itself for a day/night switch. */
    var isRecreate = false

    private val disposables = CompositeDisposable()

    fun getExamData(userPaperId: String) {
        reportViewLiveData.value = true
        val api = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankReportApi::class.java)
        disposables.add(api.getPaperReport(LoginUserInfoHelper.getInstance().userId, userPaperId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val report = it.resInfo
                if (it.state == 0 && report != null) {
                    showContentView()
                    reportViewLiveData.value = false
                    reportLiveData.value = report
                } else {
                    showEmptyView()
                }
            }, { qbankServerBusyMaintainLivaData.value = true }))
    }

    /** Share of the accuracy ring to draw, 0 to 1. */
    fun getBarProgress(report: ReportEntity): Float = (report.correct / 100f).coerceIn(0f, 1f)

    /** Icon of a difficulty coefficient (the average right rate as a fraction): the higher, the easier. */
    fun getDifficultyIcon(difficulty: Double): Int = when {
        difficulty >= 0.7 -> R.drawable.nqbank_report_difficulty_easy
        difficulty >= 0.4 -> R.drawable.nqbank_report_difficulty_middle
        else -> R.drawable.nqbank_report_difficulty_hard
    }

    /** Top of the accuracy chart's y axis: the best rate shown, rounded up to a multiple of 20, at most 100. */
    fun computerMaxY(rates: List<ReportEntity.Correc>): Float {
        val best = rates.maxOfOrNull { it.correct } ?: 0f
        if (best <= 0f) return 100f
        return Math.min(100f, Math.ceil(best / 20.0).toFloat() * 20f)
    }

    /** Analysis of the handed-in paper, opened at the title tapped on the answer card. */
    fun jumCardResolution(context: Context, titleId: Long, paperId: String, userPaperId: String, paperSource: Int, classId: Int, classInfo: HashMap<String, Any>?) {
        startAnalysis(context, userPaperId, paperSource, classId, titleId)
    }

    /** Analysis of every title of the handed-in paper. */
    fun jumpAllresolution(context: Context, paperId: String, userPaperId: String, paperSource: Int, classId: Int, classInfo: HashMap<String, Any>?) {
        startAnalysis(context, userPaperId, paperSource, classId, 0)
    }

    /** Analysis of the handed-in paper, opened at its first wrong title. */
    fun jumpWrongresolution(context: Context, paperId: String, userPaperId: String, paperSource: Int, classId: Int, classInfo: HashMap<String, Any>?) {
        val firstWrong = reportLiveData.value?.answerSheetList?.firstOrNull { it.status == 0 }
        startAnalysis(context, userPaperId, paperSource, classId, firstWrong?.titleId ?: 0L)
    }

    /** Another round of the same paper: a new copy of it on the answering screen. */
    fun jumpGoonWork(context: Context, paperId: String, userPaperId: String, paperSource: Int, classId: Int, classInfo: HashMap<String, Any>?, classifyId: String?, workClass: Int, is3In1: Int) {
        val jumper = AnswerJumper(context, paperSource, 0).setPrimaryKey(paperId).setClassInfo(classInfo).setClassifyId(classifyId)
        if (classId > 0) jumper.setClassId(classId)
        jumper.goToAnswer()
    }

    private fun startAnalysis(context: Context, userPaperId: String, paperSource: Int, classId: Int, titleId: Long) {
        val intent = Intent(context, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", paperSource)
        intent.putExtra("QBANK_PRIMARY_KEY", userPaperId)
        intent.putExtra("QBANK_IS_REPORT_ANALYSIS", true)
        if (classId > 0) intent.putExtra("QBANK_CLASS_ID", classId)
        if (titleId > 0) intent.putExtra("QBANK_JUMP_TITLE_ID", titleId.toInt())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
