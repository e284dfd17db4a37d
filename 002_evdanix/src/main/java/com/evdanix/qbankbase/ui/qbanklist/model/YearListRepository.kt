/*
 * Implements the year list model with a single query to the qbank API's year list endpoint, using
 * QbankApiPath's path and the caller's map.
 */
package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.evdanix.qbankbase.ui.qbanklist.contract.YearListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：考试年份选择数据仓库
 */


class YearListRepository : YearListContract.YearListModel {

    override fun loadYears(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ListYearVo>>) {
        // getYearList is a different endpoint from the getExamPointYearList used by the exam point
        // repository, though both return ListYearVo. Threading and lifecycle binding match the
        // other repositories.
        QbankApiClient.getService()
                .getYearList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
