/*
 * Drives the featured forum tab: it asks ForumHomePageFiltrateLabelmodule for posters and filter
 * labels and hands the results to ForumHomePageFragment, while the fragment's two list views do
 * their own loading. Start and refresh both fire the label request and, separately, a chained
 * load: the top-three list loads first, the main list loads in its completion callback, and then
 * the caller's callback runs. Paging touches only the main list.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.module.ForumHomePageFiltrateLabelmodule
import com.evdanix.posters.model.PosterBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import unnamed.ForumListPresenter

/**
 * 论坛下的精选 presenter
 *
 */



class ForumHomePageFragmentPrecenter(val forumHomePageFragment: ForumHomePageFragment) :ForumListPresenter {

    val filtrateLabelmodule = ForumHomePageFiltrateLabelmodule()


    override fun getAd() {
        // Only emitted poster lists reach the fragment; subscription, completion and errors are
        // ignored.
        filtrateLabelmodule.getLunTanAd(forumHomePageFragment,object : Observer<List<PosterBean>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: List<PosterBean>) {
                forumHomePageFragment.getAd(data)
            }

            override fun onError(e: Throwable) {
            }

        })

    }

    override fun pullRefresh(function: (() -> Unit)?) {

        filtrateLabelmodule.getTopicListLunTanHomeMainFiltrateLabel(forumHomePageFragment, SkuHelper.GROUP_ID,object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>>{
            override fun onSuccsess(data: List<LabelLunTanHomeSearch>?) {
                forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
            }

            // Failure also forwards whatever data the listener supplies, so the label list is
            // updated on both paths.
            override fun onFailure(data: List<LabelLunTanHomeSearch>?, throwable: Throwable) {
                forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
            }

        })

        // The label request is not awaited, so the caller's callback may run before or after the
        // labels update.
        forumHomePageFragment.forumListTop3RV.pullRefresh{
            forumHomePageFragment.forumListRV.pullRefresh { function?.invoke() }
        }
    }

    override fun reLoad(function: (() -> Unit)?) {
        pullRefresh(function)
    }


    override fun startLoad(function : (()->Unit)?) {
        filtrateLabelmodule.getTopicListLunTanHomeMainFiltrateLabel(forumHomePageFragment, SkuHelper.GROUP_ID,object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>>{
            override fun onSuccsess(data: List<LabelLunTanHomeSearch>?) {
                forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
            }

            override fun onFailure(data: List<LabelLunTanHomeSearch>?, throwable: Throwable) {
                forumHomePageFragment.notifyLabelRecyclerViewDataChage(data)
            }

        })

        forumHomePageFragment.forumListTop3RV.startLoad{
            forumHomePageFragment.forumListRV.startLoad { function?.invoke() }
        }
    }



    override fun pullDownLoadMore(function: (()->Unit)?){
        forumHomePageFragment.forumListRV.pullDownLoadMore {
            // A null or empty page, such as a load that returns 0 items, switches the fragment to
            // its no-more-data state; the callback still runs either way.
            if (it == null || it.isEmpty()){
                forumHomePageFragment.noMoreDataStatu()
            }
            function?.invoke()
        }
    }





}
