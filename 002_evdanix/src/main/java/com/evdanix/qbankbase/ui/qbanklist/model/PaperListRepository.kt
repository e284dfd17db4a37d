/*
 * Implements the paper list model with one lifecycle-bound query to the qbank API's paper list
 * endpoint, sending QbankApiPath's path and the caller's map.
 */
package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：试卷列表数据仓库
 */


class PaperListRepository : PaperListContract.PaperListModel {

    /**
     * The provider decides when bindToLifecycle ends the stream, so activity and fragment
     * providers both fit this signature.
     */
    override fun loadPapers(provider: LifecycleProvider<*>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<PaperList>>) {
        // The request runs on the IO scheduler and the observer gets its result on the Android
        // main thread, where it may update views.
        QbankApiClient.getService()
                .getPaperList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
