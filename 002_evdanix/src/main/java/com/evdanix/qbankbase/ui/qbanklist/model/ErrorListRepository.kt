package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.EmptyVo
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：错题列表数据仓库
 */


class ErrorListRepository : ErrorListContract.ErrorListModel {

    /**
     * Fetch runs on io; results land on the main thread and stop once the activity lifecycle ends,
     * so the observer can update views directly.
     */
    override fun loadErrorList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ErrorListVo>>) {
        QbankApiClient.getService()
                .getErrorList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }

    /**
     * Same threading and lifecycle binding as loadErrorList; if the activity ends first, the
     * observer may get onComplete without any result.
     */
    override fun clearErrorList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<EmptyVo>>) {
        QbankApiClient.getService()
                .clearErrorList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }


    /**
     * One page of the wrong-title list for the list screens' view-models, which have no lifecycle
     * provider (the view-model outlives the request). Source 14 (AI homework) sends its class
     * info in the map ("info") and goes to the same list.
     */
    fun getErrorList(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ErrorListVo>>, paperSource: Int) {
        QbankApiClient.getService()
                .getErrorList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /** Takes one title (a..f: sku, subject, paper type, paper, template, title) out of the wrong set. */
    fun removeTitleError(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<EmptyVo>>) {
        QbankApiClient.getService()
                .clearErrorList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /** Takes several titles out of the wrong set in one request: their maps go in "as". */
    fun removeTitlesError(titles: List<HashMap<String, Any>>, observer: Observer<BaseModle<EmptyVo>>) {
        val jsonMap = HashMap<String, Any>()
        jsonMap["as"] = titles
        removeTitleError(jsonMap, observer)
    }

}
