/*
 * Serves the collection screens with two lifecycle-bound requests for the contract and three
 * unbound ones. All of them go to two API endpoints, getCollectList and submitCollect, with the
 * path from QbankApiPath. The multi-title removal builds its own map and reuses the single-title
 * removal.
 */
package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：收藏列表数据仓库
 */


class CollectListRepository : CollectListContract.CollectListModel {


    override fun submitCollect(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<Any>>) {
        // The network call runs on the IO scheduler and the observer is called on the main thread.
        // bindToLifecycle ends the stream at the provider's matching end event.
        QbankApiClient.getService()
                .submitCollect(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }

    override fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<CollectListVo>>) {
        // Same chain as submitCollect; only the endpoint and the response type differ.
        QbankApiClient.getService()
                .getCollectList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }


    /**
     * One page of the collected titles for the list screens' view-models, which have no lifecycle
     * provider. Source 14 (AI homework) sends its class info in the map ("info").
     */
    fun getCollectList(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<CollectListVo>>, paperSource: Int) {
        // There is no lifecycle binding here, so the request runs until it finishes or the
        // observer disposes its Disposable. The observer must cope with its screen being gone.
        QbankApiClient.getService()
                .getCollectList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /** Uncollects one title: a..f name it, g = 2 asks to cancel the collection. */
    fun removeTitleCollection(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<Any>>) {
        // Sends the caller's map unchanged to the same submitCollect endpoint, again with no
        // lifecycle binding.
        QbankApiClient.getService()
                .submitCollect(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /** Uncollects several titles in one request: their maps go in "as". */
    fun removeTitlesCollection(titles: List<HashMap<String, Any>>, observer: Observer<BaseModle<Any>>) {
        // A new map is built on each call. Example: two title maps m1 and m2 give {"as": [m1, m2],
        // "g": 2}.
        val jsonMap = HashMap<String, Any>()
        jsonMap["as"] = titles
        jsonMap["g"] = 2
        // Reuses the single-title path, so both removals hit the same endpoint with the same
        // threading.
        removeTitleCollection(jsonMap, observer)
    }

}
