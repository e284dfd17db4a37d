/*
 * Implements the exam point model with two queries, one for the year list and one for the exam
 * points. Each is sent to the qbank API with QbankApiPath's path and the caller's map. The two
 * calls share no state, so callers may issue them in any order.
 */
package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.ExampointListVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：考点列表数据仓库
 */


class ExamPointListRepository : ExamPointListContract.ExamPointListModel {

    override fun loadYears(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ListYearVo>>) {
        // The call runs on the IO scheduler and the observer is called on the main thread. The
        // stream ends when the provider reaches its matching end event.
        QbankApiClient.getService()
                .getExamPointYearList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }

    override fun loadExamPoints(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ExampointListVo>>) {
        // Same threading and lifecycle binding as loadYears; only the endpoint and the response
        // type differ.
        QbankApiClient.getService()
                .getExamPointList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }

}
