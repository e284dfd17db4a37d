/*
 * Drives the error-list view in the same pattern. Requests are logged as JSON, sent through an
 * ErrorListRepository owned by the presenter, and answered through ApiObserver callbacks bound to
 * the view. loadErrorList passes its flag j unchanged to showErrorList or setRefreshing.
 * removeTitleError sends its map to the model's clearErrorList and on success only calls
 * showLoading.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.EmptyVo
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorListContract
import com.evdanix.qbankbase.ui.qbanklist.model.ErrorListRepository
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class ErrorListPresenter(private val errorListView: ErrorListContract.ErrorListView) {

    private val model: ErrorListContract.ErrorListModel = ErrorListRepository()

    fun loadErrorList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, j: Boolean) {
        Log.e("QBankLog", "errorList: ${Gson().toJson(jsonMap)}")
        model.loadErrorList(provider, jsonMap,
                object : ApiObserver<ErrorListVo>(errorListView) {
                    override fun onError(code: Int, msg: String, tag: String) {
                        super.onError(code, msg, tag)
                        // Called after the base error handling, so the view still gets j back when
                        // the load fails.
                        errorListView.setRefreshing(j)
                    }

                    override fun onSuccess(vo: ErrorListVo) {
                        Log.e("QBankLog", "errorList-result1: ${Gson().toJson(vo)}")
                        errorListView.showErrorList(vo,j)
                    }
                }
        )
    }

    fun removeTitleError(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "removeTitleError: ${Gson().toJson(jsonMap)}")
        model.clearErrorList(provider, jsonMap,
                object : ApiObserver<EmptyVo>(errorListView) {
                    // EmptyVo carries no data, so success alone triggers showLoading; the error
                    // list itself is not fetched again here.
                    override fun onSuccess(vo: EmptyVo) {
                        errorListView.showLoading()
                    }
                }
        )
    }

}
