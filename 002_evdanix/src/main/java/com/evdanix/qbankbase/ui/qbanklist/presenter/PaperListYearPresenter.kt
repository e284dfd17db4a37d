/*
 * Loads the list of years for one view through a YearListRepository owned by the presenter. The
 * request map is logged as JSON. On success the reply's `as` list goes to showYears, with a null
 * reply or null list sent as an empty list. On failure the view's loading state is ended.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.YearListContract
import com.evdanix.qbankbase.ui.qbanklist.model.YearListRepository
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class PaperListYearPresenter(private var paperListYearView: YearListContract.YearListView) {

    private var model: YearListContract.YearListModel = YearListRepository()

    fun loadPaperListYear(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "PaperListYear: ${Gson().toJson(jsonMap)}")
        model.loadYears(provider, jsonMap,
                object : ApiObserver<ListYearVo>(paperListYearView) {
                    // After the base handling, hideLoading is called on the view.
                    override fun onError(code: Int, msg: String, tag: String) {
                        super.onError(code, msg, tag)
                        paperListYearView.hideLoading()
                    }

                    override fun onSuccess(t: ListYearVo?) {
                        Log.e("QBankLog", "PaperListYear-result1: ${Gson().toJson(t)}")
                        // This onSuccess takes a nullable ListYearVo, so the safe call and elvis
                        // guard both the reply and its `as` field before the view sees them.
                        paperListYearView.showYears(t?.`as` ?: emptyList())
                    }
                }
        )
    }

}
