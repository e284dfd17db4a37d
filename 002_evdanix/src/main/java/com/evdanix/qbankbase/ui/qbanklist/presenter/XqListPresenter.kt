/*
 * Requests the Xq list through an XqListRepository created with the presenter and passes the
 * non-null reply straight to showXqList. There is no logging and no onError override, so failures
 * get only the base ApiObserver handling.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.XqListContract
import com.evdanix.qbankbase.ui.qbanklist.model.XqListRepository
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class XqListPresenter(val xqView: XqListContract.XqListView) {

    private var model = XqListRepository()

    fun loadXqList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        model.loadXqList(provider, jsonMap,
                object : ApiObserver<XqListVo>(xqView) {
                    override fun onSuccess(vo: XqListVo) {
                        xqView.showXqList(vo)
                    }
                }
        )
    }

}
