/*
 * Pairs the city list screen's view, which displays cities, with a model whose query hands each
 * BaseModle<CityList> response to the caller's RxJava observer, tied to the activity lifecycle
 * passed as provider.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.ui.base.IBaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

/**
 *
 * 功能：城市列表页面契约
 */

interface CityListContract {
    interface CityListView : IBaseView {
        fun showCities(cities: List<CityList.City>) //展示城市列表
    }

    interface CityListModel {

        fun loadCities(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<CityList>>) //城市列表查询

    }

}
