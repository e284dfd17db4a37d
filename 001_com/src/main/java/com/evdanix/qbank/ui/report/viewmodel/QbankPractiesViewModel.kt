/*
 * Fetches one practice report through the practice API and drives the base view model's page
 * states from the result.
 */
package com.evdanix.qbank.ui.report.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankPracticeApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The report of a handed-in practice (by the user's copy): goes to the report live data; no report shows the
 * empty view, a failed request the network-error view.
 */
class QbankPractiesViewModel : QbankBaseViewModel() {

    private val reportLiveData = MutableLiveData<ReportEntity>()
    private val disposables = CompositeDisposable()

    fun getReportLiveData(): LiveData<ReportEntity> = reportLiveData

    fun getPractiesData(userPaperId: String) {
        val api = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankPracticeApi::class.java)
        // An error only switches to the network-error view; the report live data keeps its
        // previous value.
        disposables.add(api.getReport(LoginUserInfoHelper.getInstance().userId, userPaperId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val report = it.resInfo
                // Content is shown only when state is 0 and a body came, so state 0 with a null
                // body still counts as empty. The content view is switched on before the report is
                // posted.
                if (it.state == 0 && report != null) {
                    showContentView()
                    reportLiveData.value = report
                } else {
                    showEmptyView()
                }
            }, { showNetErrorView() }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
