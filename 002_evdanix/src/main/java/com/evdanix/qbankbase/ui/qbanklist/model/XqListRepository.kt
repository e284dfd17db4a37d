/*
 * Fetches an XqListVo from the qbank API using QbankApiPath's path and the caller's map. Unlike
 * the other repositories here, it implements no contract model interface.
 */
package com.evdanix.qbankbase.ui.qbanklist.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.net.QbankApiClient
import com.evdanix.qbankbase.filter.QbankApiPath
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 *
 * 功能：小题详情列表页面数据仓库
 */


class XqListRepository {

    fun loadXqList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<XqListVo>>) {
        // The call runs on the IO scheduler and the observer is called on the main thread. The
        // stream ends when the activity provider reaches its matching end event, so no result
        // arrives after that.
        QbankApiClient.getService()
                .getXqList(QbankApiPath.getPath(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
