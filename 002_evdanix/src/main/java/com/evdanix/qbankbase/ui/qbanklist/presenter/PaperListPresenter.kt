/*
 * Loads paper lists for a view through a PaperListRepository owned by the presenter. Both methods
 * log the request map as JSON and call the same model method, loadPapers, which yields a non-null
 * PaperList on success. They differ only in which view callback receives it: showPapers or
 * showPaperDetails. Neither overrides onError, so failures get only the base ApiObserver handling.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.ui.qbanklist.model.PaperListRepository
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class PaperListPresenter(private val paperListView: PaperListContract.PaperListView) {

    private val model: PaperListContract.PaperListModel = PaperListRepository()

    /**
     * Accepts a LifecycleProvider of any event type, unlike the ActivityEvent-only presenters in
     * this package.
     */
    fun loadPaperList(provider: LifecycleProvider<*>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "pagerList: ${Gson().toJson(jsonMap)}")
        model.loadPapers(provider, jsonMap,
                object : ApiObserver<PaperList>(paperListView) {
                    override fun onSuccess(t: PaperList) {
                        Log.e("QBankLog", "pagerList-result1: ${Gson().toJson(t)}")
                        paperListView.showPapers(t)
                    }
                }
        )
    }

    fun loadPaperListDetail(provider: LifecycleProvider<*>, jsonMap: HashMap<String, Any>) {
        // Uses the same log labels as loadPaperList, so the log lines alone don't tell the two
        // requests apart.
        Log.e("QBankLog", "pagerList: ${Gson().toJson(jsonMap)}")
        model.loadPapers(provider, jsonMap,
                object : ApiObserver<PaperList>(paperListView) {
                    override fun onSuccess(t: PaperList) {
                        Log.e("QBankLog", "pagerList-result1: ${Gson().toJson(t)}")
                        paperListView.showPaperDetails(t)
                    }
                }
        )
    }

}
