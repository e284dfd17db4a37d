/*
 * Loads pages of the user's answered papers from the question-bank server for the current SKU and
 * hands them to the screen through one LiveData. A tap turns a record into the parameter map that
 * QbankTransferHelper.toAnswerPage reads. Requests run on the io scheduler and post on the main
 * thread. Every subscription goes into one CompositeDisposable that onCleared clears, so a page
 * still in flight when the view model is cleared is never posted.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankRecordApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank_transfer.QbankTransferHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The answered-papers list: each page goes to the record LiveData (null when the request failed);
 * a tap reopens the paper (its report when finished, else where the user left off).
 */
class QbankQuestionRecordViewModel : QbankBaseViewModel() {

    private val recordLiveData = MutableLiveData<List<QuestionRecordEntity>?>()
    private val disposables = CompositeDisposable()

    fun getRecordLiveData(): LiveData<List<QuestionRecordEntity>?> = recordLiveData

    fun getQuestionRecords(pageNum: Int, pageSize: Int, isShowLoading: Boolean) {
        val api = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankRecordApi::class.java)
        disposables.add(api.getQuestionRecords(LoginUserInfoHelper.getInstance().userId, SkuHelper.SKU_ID_CURRENT, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // State 0 with no resInfo posts an empty list, not null, so observers can tell an
                // empty page from a failed request. A non-zero state posts null but never shows
                // the error view.
                if (it.state == 0) {
                    showContentView()
                    recordLiveData.value = it.resInfo ?: emptyList()
                } else {
                    recordLiveData.value = null
                }
            }, {
                // Only a request made with isShowLoading switches the screen to the network error
                // view; in both cases observers get null.
                if (isShowLoading) showNetErrorView()
                recordLiveData.value = null
            }))
    }

    fun jumpItemClick(context: Context, item: QuestionRecordEntity) {
        val map = HashMap<String, Any>()
        // These keys are the ones toAnswerPage reads; there, state 100 opens the report and any
        // other state opens the answer page.
        map["source"] = item.source
        map["state"] = item.state
        map["id"] = item.paperId
        map["userPaperId"] = item.userPaperId
        map["paperName"] = item.paperName
        QbankTransferHelper.toAnswerPage(map)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
