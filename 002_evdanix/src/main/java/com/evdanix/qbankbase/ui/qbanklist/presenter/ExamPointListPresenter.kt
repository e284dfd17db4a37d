/*
 * Loads exam-point lists and year lists for one view through an ExamPointListRepository owned by
 * the presenter. Each method logs its request map as JSON, starts a model call and lets an
 * ApiObserver turn the reply into a view callback. A null reply or a null `as` list is replaced
 * with an empty list. loadExamPointList and checkExamPointList use the same model call,
 * loadExamPoints, and differ only in where the result goes: showExamPoints or showChildPoints. On
 * error the view gets hideLoading, showEmptyView or nothing extra, depending on the method.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.ExampointListVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.net.ApiObserver
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract
import com.evdanix.qbankbase.ui.qbanklist.model.ExamPointListRepository
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class ExamPointListPresenter(private var examPointListView: ExamPointListContract.ExamPointListView) {

    private var model: ExamPointListContract.ExamPointListModel = ExamPointListRepository()

    fun loadExamPointList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "examPointList: ${Gson().toJson(jsonMap)}")

        model.loadExamPoints(provider, jsonMap,
                object : ApiObserver<ExampointListVo>(examPointListView) {
                    override fun onError(code: Int, msg: String, tag: String) {
                        super.onError(code, msg, tag)
                        examPointListView.hideLoading()
                    }

                    override fun onSuccess(vo: ExampointListVo?) {
                        Log.e("QBankLog", "examPointList-result1: ${Gson().toJson(vo)}")
                        // The safe call and elvis both fall back to emptyList(), so a null body
                        // and a body with a null `as` reach the view identically, as an empty
                        // list.
                        examPointListView.showExamPoints(vo?.`as` ?: emptyList())
                    }
                }
        )
    }

    fun loadListYear(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "listYear: ${Gson().toJson(jsonMap)}")
        model.loadYears(provider, jsonMap,
                object : ApiObserver<ListYearVo>() {
                    override fun onError(code: Int, msg: String, tag: String) {
                        super.onError(code, msg, tag)
                        examPointListView.showEmptyView()
                    }

                    override fun onSuccess(t: ListYearVo?) {
                        Log.e("QBankLog", "listYear-result1: ${Gson().toJson(t)}")
                        examPointListView.showYears(t?.`as` ?: emptyList())
                    }
                }
        )
    }

    fun checkExamPointList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "chackExamPointList: ${Gson().toJson(jsonMap)}")
        model.loadExamPoints(provider, jsonMap,
                object : ApiObserver<ExampointListVo>(examPointListView) {
                    override fun onSuccess(t: ExampointListVo?) {
                        Log.e("QBankLog", "chackExamPointList-result1: ${Gson().toJson(t)}")
                        examPointListView.showChildPoints(t?.`as` ?: emptyList())
                    }

                    // Only the base handling runs here, so a failed check leaves the view without
                    // any showChildPoints call.
                    override fun onError(code: Int, msg: String, tag: String) {
                        super.onError(code, msg, tag)

                    }
                }
        )
    }

}
