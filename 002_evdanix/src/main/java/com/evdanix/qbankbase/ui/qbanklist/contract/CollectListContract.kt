/*
 * Pairs the collection list screen's view with a model that both fetches collected items and
 * submits collect changes. Each request answers through an RxJava observer bound to the given
 * activity lifecycle.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.ui.base.IBaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

/**
 *
 * 功能：收藏列表页面契约
 */

interface CollectListContract {
    interface CollectListView : IBaseView {
        override fun showLoading()

        fun showCollectList(collectList: CollectListVo, refresh: Boolean) //展示收藏列表

        fun setRefreshing(refreshing: Boolean)
    }

    interface CollectListModel {

        fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<CollectListVo>>) //收藏列表查询

        /**
         * Typed as BaseModle<Any>, so the payload carries no declared shape for the caller to
         * read.
         */
        fun submitCollect(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<Any>>) //提交收藏

    }

}
