/*
 * Loads the special-practice list one level per call and resets a module's answers, both through
 * the QbankSpecialApi service fetched again on each use. Answers go to public MutableLiveData, and
 * every subscription joins one CompositeDisposable that onCleared empties.
 */
package com.evdanix.qbank.ui.special.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankSpecialApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.special.SpecialListEntity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Special practice tree: level 1 goes to qbankRequestLivaData, level 2 (the practices of one group)
 * to qbankRequestTwoLivaData (null when the request failed); a module reset reports on
 * qbankResetSuccessLiveData.
 */
class QbankSpecialViewModel : QbankBaseViewModel() {

    val qbankRequestLivaData = MutableLiveData<ArrayList<SpecialListEntity>>()
    val qbankRequestTwoLivaData = MutableLiveData<ArrayList<SpecialListEntity>>()
    val qbankResetSuccessLiveData = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    private val api get() = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankSpecialApi::class.java)

    fun requestData(subjectId: Long, parentId: Long, level: Int) {
        // Level 1 fills the first list; any other level, such as 2 or an unexpected 3, fills the
        // second.
        val target = if (level == 1) qbankRequestLivaData else qbankRequestTwoLivaData
        // State 0 with no body posts an empty list, while a non-zero state or an error posts null,
        // so an empty group and a failed load look different to the observer.
        disposables.add(api.getSpecialList(LoginUserInfoHelper.getInstance().userId, SkuHelper.SKU_ID_CURRENT, subjectId, parentId, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ target.value = if (it.state == 0) it.resInfo ?: ArrayList() else null },
                { target.value = null }))
    }

    fun resetDoTitle(subjectId: Long, modelCode: Int) {
        // Only state 0 posts true; any other state or an error posts nothing, so a waiting
        // observer hears nothing on failure.
        disposables.add(api.resetModule(LoginUserInfoHelper.getInstance().userId, SkuHelper.SKU_ID_CURRENT, subjectId, modelCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.state == 0) qbankResetSuccessLiveData.value = true }, { }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
