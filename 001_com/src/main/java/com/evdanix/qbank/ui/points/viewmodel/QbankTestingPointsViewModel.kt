/*
 * Loads the testing-point tree one level per call and resets a module's answers, each call through
 * its own service built on the tiKu base URL. Results go to public MutableLiveData that the screen
 * observes, and every subscription sits in one CompositeDisposable cleared in onCleared.
 */
package com.evdanix.qbank.ui.points.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.qbank.api.QbankPointsApi
import com.evdanix.qbank.api.QbankSpecialApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Testing-point tree: level 1 goes to qbankRequestOneLiveData, the children of a point to
 * qbankRequestTwoLiveData (null when the request failed); a module reset reports on
 * qbankResetSuccessLiveData.
 */
class QbankTestingPointsViewModel : QbankBaseViewModel() {

    val qbankRequestOneLiveData = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val qbankRequestTwoLiveData = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val qbankResetSuccessLiveData = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    fun getRequestData(subjectId: Long, parentId: Long, level: Int) {
        // Only level 1 goes to the first live data; every other level, 2 or 3 alike, shares the
        // second.
        val target = if (level == 1) qbankRequestOneLiveData else qbankRequestTwoLiveData
        val api = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankPointsApi::class.java)
        // State 0 with no body posts an empty list, while a non-zero state or an error posts null,
        // so observers can tell no points from a failed load.
        disposables.add(api.getPoints(LoginUserInfoHelper.getInstance().userId, SkuHelper.SKU_ID_CURRENT, subjectId, parentId, level)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ target.value = if (it.state == 0) it.resInfo ?: ArrayList() else null },
                { target.value = null }))
    }

    fun resetDoTitle(subjectId: Long, modelCode: Int) {
        val api = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankSpecialApi::class.java)
        // Only a state-0 answer posts true; other states and errors post nothing.
        disposables.add(api.resetModule(LoginUserInfoHelper.getInstance().userId, SkuHelper.SKU_ID_CURRENT, subjectId, modelCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.state == 0) qbankResetSuccessLiveData.value = true }, { }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
