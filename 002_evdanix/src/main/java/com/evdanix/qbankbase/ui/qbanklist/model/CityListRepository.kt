/*
 * Implements the city list model by calling the qbank API service with the path from QbankApiPath
 * and the caller's parameter map.
 */
package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.evdanix.qbankbase.ui.qbanklist.contract.CityListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：城市列表数据仓库
 */


class CityListRepository : CityListContract.CityListModel {

    override fun loadCities(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<CityList>>) {
        // The network call runs on the IO scheduler and the observer is called on the Android main
        // thread, so it may touch views. bindToLifecycle ends the stream when the provider reaches
        // the matching end event, so no result arrives after that.
        QbankApiClient.getService()
                .getCityList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
