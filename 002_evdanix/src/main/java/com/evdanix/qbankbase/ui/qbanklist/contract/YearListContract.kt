/*
 * Pairs the exam year screen's view, which has a loading state and a year list, with a model that
 * queries the years. The model reports BaseModle<ListYearVo> to an RxJava observer bound to the
 * activity lifecycle.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.ui.base.IBaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

/**
 *
 * 功能：考试年份选择页面契约
 */

interface YearListContract {
    interface YearListView : IBaseView {
        override fun showLoading()

        fun showYears(years: List<ListYearVo.Year>) //展示年份列表
    }

    interface YearListModel {

        fun loadYears(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ListYearVo>>) //年份列表查询

    }

}
