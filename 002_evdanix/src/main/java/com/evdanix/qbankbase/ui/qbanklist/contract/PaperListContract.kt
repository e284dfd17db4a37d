/*
 * Pairs the paper list screen's view with a model that queries papers, delivering each
 * BaseModle<PaperList> response to an RxJava observer.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.base.IBaseView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import java.util.HashMap

/**
 *
 * 功能：试卷列表页面契约
 */

interface PaperListContract {
    interface PaperListView : IBaseView {
        /**
         * Has an empty default body, so implementations need not override it.
         */
        fun showPapers(paperList: PaperList) {} //展示试卷列表界面

        fun showPaperDetails(paperBean: PaperList) //展示试卷详情界面
    }

    interface PaperListModel {

        /**
         * Takes LifecycleProvider<*>, so a provider of any event type can bind the request.
         */
        fun loadPapers(provider: LifecycleProvider<*>, jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<PaperList>>) //试卷列表查询

    }

}
