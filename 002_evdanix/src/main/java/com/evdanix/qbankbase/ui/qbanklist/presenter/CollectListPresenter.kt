/*
 * Drives the collected-items list view. Each call logs its request map as JSON under the QBankLog
 * tag and hands it to the repository with an ApiObserver bound to the view, and that observer
 * pushes the reply back to the view. The flag j passes through unchanged to whichever view
 * callback runs.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectListContract
import com.evdanix.qbankbase.ui.qbanklist.model.CollectListRepository
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class CollectListPresenter(private val collectListView: CollectListContract.CollectListView) {

    private val model: CollectListContract.CollectListModel = CollectListRepository()

    fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, j: Boolean) {
        Log.e("QBankLog", "collectList: ${Gson().toJson(jsonMap)}")
        model.loadCollectList(provider, jsonMap,
                object : ApiObserver<CollectListVo>(collectListView) {
                    override fun onError(code: Int, msg: String, tag: String) {
                        super.onError(code, msg, tag)
                        // Runs after the base error handling and reuses the caller's j, so the
                        // view still gets the refreshing state when no list arrives.
                        collectListView.setRefreshing(j)
                    }

                    override fun onSuccess(vo: CollectListVo) {
                        Log.e("QBankLog", "collectList-result1: ${Gson().toJson(vo)}")
                        collectListView.showCollectList(vo,j)
                    }
                }
        )
    }

    fun removeCollect(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        model.submitCollect(provider, jsonMap,
                object : ApiObserver<Any>(collectListView) {

                    override fun onSuccess(t: Any) {
                        // Success only asks the view to show loading; the list is not reloaded
                        // here, so any refresh has to come from the view.
                        collectListView.showLoading()
                    }
                }
        )
    }


}
