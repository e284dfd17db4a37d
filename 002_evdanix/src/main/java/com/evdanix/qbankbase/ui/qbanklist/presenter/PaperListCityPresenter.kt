/*
 * Fetches a city list through a CityListRepository owned by the presenter and shows it on the
 * view. The request map is logged as JSON, and the reply's `list` field reaches showCities. A null
 * reply or a null list is turned into an empty list.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.CityListContract
import com.evdanix.qbankbase.ui.qbanklist.model.CityListRepository
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class PaperListCityPresenter(private var paperListCityView: CityListContract.CityListView) {

    private var model: CityListContract.CityListModel = CityListRepository()

    fun loadPaperListCity(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "PaperListCity: ${Gson().toJson(jsonMap)}")

        model.loadCities(provider, jsonMap,
                object : ApiObserver<CityList>(paperListCityView) {
                    override fun onError(code: Int, msg: String, tag: String) {
                        // Adds nothing to the base handling, so a failed load produces no view
                        // call from this class.
                        super.onError(code, msg, tag)
                    }

                    override fun onSuccess(t: CityList?) {
                        Log.e("QBankLog", "PaperListCity-result1: ${Gson().toJson(t)}")
                        paperListCityView.showCities(t?.list ?: emptyList())
                    }
                }
        )
    }


}
