/*
 * Pairs the exam point screen's view with a model that queries exam points and the selectable
 * years. The view takes top-level points, child points, a year list, or an empty state, and each
 * result comes back as BaseModle through an RxJava observer bound to the activity lifecycle.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.bean.ExampointListVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.ui.base.IBaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

/**
 *
 * 功能：考点列表页面契约
 */

interface ExamPointListContract {
    interface ExamPointListView : IBaseView {
        override fun showLoading()

        fun showExamPoints(points: List<ExamPointVo>) //展示考点列表
        /**
         * Takes no data, unlike the other show methods of this view.
         */
        fun showEmptyView()

        fun showYears(years: List<ListYearVo.Year>) //展示年份列表

        fun showChildPoints(points: List<ExamPointVo>) //展示子考点
    }

    interface ExamPointListModel {

        fun loadExamPoints(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ExampointListVo>>) //考点列表查询

        fun loadYears(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ListYearVo>>) //年份选择列表查询

    }

}
