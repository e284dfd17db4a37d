/*
 * Pairs the wrong-answer list screen's view with a model that loads the list and clears it. Each
 * request reports to an RxJava observer and is tied to the activity lifecycle passed as provider.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.EmptyVo
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.ui.base.IBaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

/**
 *
 * 功能：错题列表页面契约
 */

interface ErrorListContract {
    interface ErrorListView : IBaseView {
        override fun showLoading()

        fun showErrorList(errorList: ErrorListVo, refresh: Boolean) //展示错题列表

        fun setRefreshing(refreshing: Boolean)
    }

    interface ErrorListModel {

        fun loadErrorList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ErrorListVo>>) //错题列表查询

        /**
         * Unlike loading, clearing answers with EmptyVo instead of list data.
         */
        fun clearErrorList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<EmptyVo>>) //清空错题本

    }

}
