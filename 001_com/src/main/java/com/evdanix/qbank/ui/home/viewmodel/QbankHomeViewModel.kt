/*
 * Each public request builds the question-bank service, runs the call on the io scheduler,
 * delivers on the main thread and writes its answer into its own MutableLiveData for the screen to
 * observe. Every subscription joins one CompositeDisposable that onCleared empties, so answers
 * arriving after the owner is gone are dropped. Most error paths go through failed, which reacts
 * only to an HTTP 503. The other error paths leave their live data as it was or set it to null, as
 * noted per method. No call needs another to have run first.
 */
package com.evdanix.qbank.ui.home.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankHomeApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.google.gson.Gson
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * The question bank's home: the SKU's subjects (kept in "qbank_transfer_subject_data_<sku>" for the
 * offline page), the exam countdowns, the user's answered count and accuracy (null when logged out or
 * failed), the modules, the testing-points notice and whether the wrong-title export guide applies.
 * A 503 answer sets the server-busy flag; a maintenance notice goes to qbankRequestMaintainLivaData.
 */
class QbankHomeViewModel : QbankBaseViewModel() {

    val qbankRequestSubjectLiveData = MutableLiveData<ArrayList<HomeSubjectEntity>>()
    val qbankRequestExamInfosData = MutableLiveData<ArrayList<HomeExamInfosEntity>>()
    val qbankRequestUserInfoData = MutableLiveData<HomeUserInfoEntity>()
    val qbankRequestModelInfosData = MutableLiveData<ArrayList<HomeModelInfoEntity>>()
    val qbankRequestPointsUpdateLivaData = MutableLiveData<HomePointsUpdateEntity>()
    val qbankRequestMaintainLivaData = MutableLiveData<String?>()
    val requestModelPointLivaData = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    /**
     * A getter, so every request asks HttpServer for a fresh service on the tiKu base URL instead
     * of holding one.
     */
    private val api get() = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankHomeApi::class.java)

    /**
     * Read on each use, so a login or logout between requests is picked up; only requestUserInfo
     * checks isLogin first, and the other calls send whatever id the helper holds.
     */
    private val userId: Int get() = LoginUserInfoHelper.getInstance().userId

    fun requestSubjectList(skuCode: Int, isShowLoading: Boolean) {
        disposables.add(api.getSubjects(skuCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a good answer with a body is kept; any other state leaves both the cache
                // and the live data untouched. For skuCode 7 the list is written as JSON under
                // qbank_transfer_subject_data_7 in the qbank-setting store before observers hear
                // of it.
                if (it.state == 0 && it.resInfo != null) {
                    SPUtils.getInstance("qbank-setting")
                        .put("qbank_transfer_subject_data_$skuCode", Gson().toJson(it.resInfo))
                    qbankRequestSubjectLiveData.value = it.resInfo
                }
            }, { failed(it) }))
    }

    fun requestPointsUpdate(subjectId: Long) {
        disposables.add(api.getPointsUpdate(userId, subjectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.state == 0) qbankRequestPointsUpdateLivaData.value = it.resInfo }, { failed(it) }))
    }

    fun requestExamInfos(skuCode: Int, subjectId: Long) {
        // Unlike the subject list, any miss here, whether a non-zero state or an error, posts null
        // so the countdown can be cleared.
        disposables.add(api.getExamInfos(skuCode, subjectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ qbankRequestExamInfosData.value = if (it.state == 0) it.resInfo else null },
                { qbankRequestExamInfosData.value = null; failed(it) }))
    }

    fun requestUserInfo(skuCode: Int, subjectId: Long) {
        // Logged out: null is posted at once and no request is sent.
        if (!LoginUserInfoHelper.getInstance().isLogin) {
            qbankRequestUserInfoData.value = null
            return
        }
        disposables.add(api.getUserInfo(userId, skuCode, subjectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ qbankRequestUserInfoData.value = if (it.state == 0) it.resInfo else null },
                { qbankRequestUserInfoData.value = null; failed(it) }))
    }

    fun requestModelInfos(skuCode: Int, subjectId: Long) {
        disposables.add(api.getModules(skuCode, subjectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // State 0 posts the modules and STATE_MAINTAIN posts the server's stateInfo text;
                // any other state posts nothing.
                if (it.state == 0) {
                    qbankRequestModelInfosData.value = it.resInfo
                } else if (it.state == STATE_MAINTAIN) {
                    qbankRequestMaintainLivaData.value = it.stateInfo
                }
            }, { failed(it) }))
    }

    /** Asks whether the subject holds wrong titles of the user that the export guide can offer. */
    fun getModelPointData(subjectId: Long) {
        // Errors are ignored here, so the flag keeps its last value; a success posts true only for
        // state 0 with resInfo exactly true, and false otherwise.
        disposables.add(api.getWrongExport(userId, subjectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ requestModelPointLivaData.value = it.state == 0 && it.resInfo == true }, { }))
    }

    /** Turns the subject arrow up (open) or down. */
    fun clickPull(arrow: View, open: Boolean) {
        // The rotation is absolute, so calling it twice with the same open leaves the arrow where
        // it is.
        arrow.animate().rotation(if (open) 180f else 0f).setDuration(200).start()
    }

    private fun failed(t: Throwable) {
        // Only a 503 raises the inherited busy flag; timeouts, other HTTP codes and parse errors
        // are dropped.
        if (t is HttpException && t.code() == 503) {
            qbankServerBusyMaintainLivaData.value = true
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        /** The server's answer while the question bank is under maintenance (stateInfo: until when). */
        const val STATE_MAINTAIN = 2
    }
}
